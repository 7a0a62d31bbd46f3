/*
 * Drives a chat-app cleaning screen by handing every operation to the ChatCleanModel that
 * setCleanType picks, so setCleanType must run before any scan, delete or query. reload resets the
 * row state under the shared lock and runs the model's scan on an io thread. The scan's callbacks
 * add rows to items and post totalSize and listChanged, which observers use to re-read items.
 * Deletions are started by cleanSelected and startScan, which pass the model callbacks built from
 * this view model and an Rx emitter. startScan then posts its result states when the model emits
 * the deleted size.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.StatusCodes;
import com.lanlevio.cleaner.function.scan2.ScanListener;
import com.lanlevio.cleaner.model.clean.ChatCleanModel;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.GroupManager;
import com.lanlevio.cleaner.model.clean.IdValue;
import com.lanlevio.cleaner.model.clean.QqCleanModel;
import com.lanlevio.cleaner.model.clean.WeChatCleanModel;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.native_.MultiTypeAdapter;
import com.lib.common.rx.ThreadSwitchTransformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatCleanerViewModel extends AndroidViewModel {
    private static final String TAG = "ChatCleanerViewModel";
    /**
     * Holds either the running sum from the current scan or, after updateTotalSize, the model's
     * own total.
     */
    public MutableLiveData<Long> totalSize = new MutableLiveData<>();
    public MutableLiveData<Object> listChanged = new MutableLiveData<>();
    public MutableLiveData<Long> cleanedSize = new MutableLiveData<>();
    public MutableLiveData<Object> cleanFinished = new MutableLiveData<>();
    public MutableLiveData<FileItem> lastItem = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Integer>> selectedTypes = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<Object> loadingState = new MutableLiveData<>();
    public MutableLiveData<Object> errorState = new MutableLiveData<>();
    public MutableLiveData<Object> resultState = new MutableLiveData<>();
    public MutableLiveData<IdValue<Long>> cleanResult = new MutableLiveData<>();

    public MutableLiveData<FileItem> cleanItem = new MutableLiveData<>();
    /**
     * Guards items and the headerAdded, hasMediaOne and hasMediaTwo flags, which reload, addItem
     * and the scan's category callback all change.
     */
    private Object lock = new Object();

    /**
     * Running sum of the sizes of files found by the current scan; reload sets it back to 0 before
     * scanning again.
     */
    private long accumulatedSize = 0;

    private int cleanType;
    private ChatCleanModel cleaner;

    public ChatCleanerViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Needs cleaner to be set. It runs inside the Observable that reload creates, so the scan
     * starts on an io thread.
     */
    private void loadItems() {
        cleaner.scan(new ScanListener() {
            @Override
            public void onFileFound(int groupType, FileItem item) {
                // postValue may be called from any thread, so the scan can report progress from
                // whatever thread delivers this callback.
                accumulatedSize += item.getSize();
                totalSize.postValue(accumulatedSize);
            }

            @Override
            public void onCategoryDone(int groupType) {
                synchronized (lock) {
                    // Groups that StatusCodes.isPrimaryState accepts add no row; types 1 and 2
                    // only set their flag, and other primary types are ignored.
                    if (StatusCodes.isPrimaryState(groupType)) {
                        switch (groupType) {
                            case 1:
                                hasMediaOne = true;
                                break;
                            case 2:
                                hasMediaTwo = true;
                                break;
                        }
                    } else {
                        // The type-2 header goes in only once per scan, before the first category
                        // row; reload clears headerAdded so the next scan adds it again.
                        if (!headerAdded) {
                            headerAdded = true;
                            items.add(MultiTypeAdapter.newBean(2));
                        }
                        items.add(MultiTypeAdapter.newBeanWithData(3, groupType));
                    }
                    // category rows are ordered by their group type, all other rows by view type
                    Collections.sort(items, (p1, p2) -> {
                        int group1;
                        int group2;
                        if (p1.getType() == 3 && p2.getType() == 3) {
                            group1 = (int) p1.getData();
                            group2 = (int) p2.getData();
                        } else {
                            group1 = p1.getType();
                            group2 = p2.getType();
                        }
                        return group1 - group2;
                    });
                    // Carries no data; observers react by reading items again.
                    listChanged.postValue(null);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * startScan resets this to 0 before deleting; no other code in this class writes it.
     */
    long scannedSize = 0;

    public long getScannedSize() {
        return scannedSize;
    }

    public int getCleanType() {
        return cleanType;
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    /**
     * Runs the scan inside a completable subscribed on the scheduler from Schedulers.io().
     */
    public void reload() {
        // The reset happens under the lock so that a scan callback still running cannot mix its
        // rows into a half-cleared list.
        synchronized (lock) {
            accumulatedSize = 0;
            headerAdded = false;
            hasMediaOne = false;
            hasMediaTwo = false;
            // The adapter's one-key row at position 0 stays; the scan adds the other rows again.
            if (items.size() > 1) {
                items.subList(1, items.size()).clear();
            }
        }
        // No observer is attached; the Observable only moves loadItems onto an io thread, and
        // onComplete fires once the model's scan call returns.
        Observable.create(emitter -> {
            loadItems();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Replaces the running scan total with the model's current total, which startScan relies on
     * after a deletion.
     */
    public void updateTotalSize() {
        long total = cleaner.getTotalSize();
        totalSize.postValue(total);
    }

    public List<MultiTypeAdapter.ViewBean> getItems() {
        return items;
    }

    /**
     * True when the model still has items for this clean type and data type.
     */
    public boolean isCleanable(int cleanType, int dataType) {
        return !cleaner.isGroupEmpty(cleanType, dataType);
    }

    public String getCleanTitle() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * Set by the scan's category callback and cleared by reload, in both cases under lock.
     */
    public boolean headerAdded, hasMediaOne, hasMediaTwo;
    // The adapter reads this same list on the main thread while the scan changes it, so each
    // change is a new copy.
    public List<MultiTypeAdapter.ViewBean> items = new CopyOnWriteArrayList<>();

    //传入类型和type
    public String getTipText(int group, int type) {
        // Groups 3 to 7 pick a string resource filled in with the model's name; any other group
        // gives "". For groups 4 and 5, type 1 picks the "save" text and any other type the "chat"
        // text. For example, group 5 with type 2 gives cleaner_tips_video_chat.
        String app = cleaner.getName();
        switch (group) {
            case 7:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, app);
            case 6:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, app);
            case 4:
                if (type == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, app);
                } else {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, app);
                }
            case 5:
                if (type == 1) {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, app);
                } else {
                    return BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, app);
                }
            case 3:
                return BaseApplication.getInstance().getString(R.string.cleaner_tips_file, app);
            default:
                return "";
        }
    }

    /**
     * Type 1 builds a WeChatCleanModel and type 2 a QqCleanModel. Any other value throws after
     * cleanType has already been set to it, and the previous cleaner is kept.
     */
    public void setCleanType(int t) {
        cleanType = t;
        switch (t) {
            case 1:
                cleaner = new WeChatCleanModel();
                break;
            case 2:
                cleaner = new QqCleanModel();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + t + ") isn't defined");

        }
    }

    /**
     * Runs under lock so that it does not interleave with the scan callback or reload. The
     * position must lie between 0 and the list's size.
     */
    public void addItem(int position, MultiTypeAdapter.ViewBean item) {
        synchronized (lock) {
            items.add(position, item);
        }
    }

    public List<FileItem> getItemsByType(int cleanType, int dataType) {
        // Passes straight through to the model, which returns the files for this clean type and
        // data type.
        return cleaner.getGroupItems(cleanType, dataType);
    }

    /**
     * 删除选择
     */
    public void cleanSelected(List<Integer> selected) {
        // Deletion runs through DeleteCallback, which gets this view model and the emitter to
        // report back.
        Observable.<Long>create(emitter -> cleaner.deleteGroups(selected, new DeleteCallback(this, emitter)))
                .subscribeOn(Schedulers.io()).subscribe();
    }

    //===========app  clean
    public long getSizeByType(int type) {
        // Asks the model for the size of this one group type.
        return cleaner.getGroupSize(type);
    }

    /**
     * 删除类型
     *
     * @param cleanType 清理类型
     * @param dataType  数据类型
     */
    public void startScan(int cleanType, int dataType) {
        // This asks the model to delete the items for this pair, not to scan them. scannedSize
        // starts at 0 before SizeEmitter receives this view model.
        scannedSize = 0;
        Observable.<Long>create(emitter -> cleaner.deleteItems(cleanType, dataType, new SizeEmitter(this, emitter)))
                .compose(new ThreadSwitchTransformer<>()).subscribe(l -> {
            // For each emitted size, this posts the result and loading states with no data and
            // pairs dataType with the size in cleanResult. It then reloads totalSize from the
            // model, because the running scan sum no longer applies.
            resultState.postValue(null);
            cleanResult.postValue(new IdValue<>(dataType, l));
            loadingState.postValue(null);
            updateTotalSize();
        });
    }

    /**
     * 勾选状态
     */
    public void scanCategory(int cleanType, int dataType, GroupManager.SelectionCallback selListener) {
        // The model reports the selection count for this pair through selListener, not through a
        // return value.
        cleaner.countSelected(cleanType, dataType, selListener);

    }

    public void selectItems(int cleanType, int dataType, boolean selected) {
        // Marks every item of this pair as selected or not, in the model.
        cleaner.setItemsSelected(cleanType, dataType, selected);
    }
}
