/*
 * Supplies the filter screen with four fixed sort options, media-type-dependent chat options and
 * ad scenes, and groups file items by formatted modification date. setSelection stores the chosen
 * group and media type; getChatOptions and getMediaType read the stored values afterward.
 * Positions passed to the getGroup* methods index directly into the option list built by the
 * constructor.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.model.clean.FileGroup;
import com.lanlevio.cleaner.model.clean.FileItem;
import com.lanlevio.cleaner.model.clean.GroupOption;
import com.lanlevio.cleaner.model.clean.IdValue;
import com.lanlevio.cleaner.model.clean.SortOption;
import com.lib.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public MutableLiveData<IdValue<Boolean>> groupsLiveData = new MutableLiveData<>();

    private int selectedGroup;
    private int mediaType;
    /**
     * Filled once in the constructor and never changed afterward, so getGroupCount is always 4.
     */
    private List<SortOption> groupOptions = new ArrayList<>();

    public FilterViewModel(@NonNull Application application) {
        super(application);
        // The ids 1 to 4 follow list order: newest, oldest, max, min.
        groupOptions.add(new SortOption(1, application.getString(R.string.cleaner_detail_group_newest)));
        groupOptions.add(new SortOption(2, application.getString(R.string.cleaner_detail_group_oldest)));
        groupOptions.add(new SortOption(3, application.getString(R.string.cleaner_detail_group_max)));
        groupOptions.add(new SortOption(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public int getSelectedGroup() {
        return selectedGroup;
    }



    public List<GroupOption> getChatOptions() {
        List<GroupOption> typeOptions = new ArrayList<>();
        // With media type 5 the video labels are used, with 4 the image labels. For any other
        // value, including the default 0 before setSelection is called, a single option with an
        // empty label is returned.
        if (mediaType == 5) {
            typeOptions.add(new GroupOption(0, getApplication().getString(R.string.cleaner_video_chat)));
            typeOptions.add(new GroupOption(1, getApplication().getString(R.string.cleaner_video_save)));
        } else if (mediaType == 4) {
            typeOptions.add(new GroupOption(0, getApplication().getString(R.string.cleaner_image_chat)));
            typeOptions.add(new GroupOption(1, getApplication().getString(R.string.cleaner_image_save)));
        } else {
            typeOptions.add(new GroupOption(0, ""));
        }
        return typeOptions;
    }

    public int getMediaType() {
        return mediaType;
    }

    public AdScene getInteractionScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getGroupCount() {
        return groupOptions.size();
    }

    /**
     * The position must be between 0 and 3. Any other value makes List.get throw
     * IndexOutOfBoundsException.
     */
    public int getGroupId(int position) {
        return groupOptions.get(position).getId();
    }

    /**
     * This must be called before getChatOptions for the media type to affect the options.
     */
    public void setSelection(int selectedGroup, int mediaType) {
        this.selectedGroup = selectedGroup;
        this.mediaType = mediaType;
    }

    public AdScene getNativeScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    public String getGroupName(int position) {
        return groupOptions.get(position).getLabel();
    }

    /**
     * Groups run in the order their date was first seen, because LinkedHashMap keeps insertion
     * order. For example, items dated A, B, A produce [A with two items, B with one]. An empty
     * input gives an empty list.
     */
    public List<FileGroup> groupByKey(List<FileItem> originData) {
        Map<String, List<FileItem>> videoGroups = new LinkedHashMap<>();
        for (FileItem item : originData) {
            // Items whose timestamps format to the same text share a group, even if the timestamps
            // differ.
            String dateText = DateUtils.formatDate(item.getLastModified());
            List<FileItem> sameGroup = videoGroups.get(dateText);
            if (sameGroup == null) {
                sameGroup = new ArrayList<>();
                videoGroups.put(dateText, sameGroup);
            }
            sameGroup.add(item);
        }
        List<FileGroup> videoList = new ArrayList<>();
        for (Map.Entry<String, List<FileItem>> videoEntry : videoGroups.entrySet()) {
            FileGroup group = new FileGroup(videoEntry.getKey(), videoEntry.getValue());
            // Every group starts out selected.
            group.setSelected(true);
            videoList.add(group);
        }
        return videoList;
    }
}
