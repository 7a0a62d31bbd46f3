/*
 * Drives the four entry cards of the cleaner tab: WeChat clean, speed-up, short video and cooling.
 * A card tap, a guide event with index 269 or a sticky action event with index 271 becomes a
 * launch of the matching activity, and guide launches pass a source value of 15. A StatEvent
 * either records that speed-up or cooling ran, or stores a new WeChat or short-video size under
 * the same key strings in the "cleaner_cache" store. Each refresh reads those values back into the
 * card texts. EventBus registration spans onCreate to onDestroy, and lazyLoad starts the scans and
 * paints the first descriptions.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.clean.QqCleanModel;
import com.lanlevio.cleaner.model.clean.WeChatCleanModel;
import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.JunkScanViewModel;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.PreferenceStore;
import com.tbruyelle.rxpermissions2.RxPermissions;

import accelerate.AccelerateActivity;
import accelerate.CoolingActivity;
import accelerate.NetOptimizeActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainEntryFragment extends BaseImageFragment {
    // Whether speed-up / cooling has already run while the process lives
    private static boolean accelerated = false;
    private static boolean cooled = false;

    @BindView(R.id.tv_cool_desc)
    TextView mTvCoolDesc;
    @BindView(R.id.tv_acc_desc)
    TextView mTvAccDesc;
    @BindView(R.id.tv_size)
    TextView mTvWxTotalSize;
    @BindView(R.id.tv_short_video_desc)
    TextView mTvVideoDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }

    /**
     * When cooled is set, the text is grey with the done string; otherwise it is highlighted with
     * the prompt string. updateAccDesc follows the same pattern using accelerated.
     */
    private void updateCoolingDesc() {
        mTvCoolDesc.setTextColor(cooled ? ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey)
                : ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvCoolDesc.setText(getString(cooled ? R.string.main_cooling_desc3 : R.string.main_cooling_desc2));
    }

    private void updateAccDesc() {
        mTvAccDesc.setTextColor(accelerated ? ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey)
                : ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        mTvAccDesc.setText(getString(accelerated ? R.string.main_booster_has_acc2 : R.string.main_booster_desc2));
    }

    private void updateWeChatSize() {
        // onMainEntryChanged writes this size under the same key. A missing entry reads as 0, and
        // any value not above 0 hides the label.
        PreferenceStore store = PreferenceStore.open("cleaner_cache");
        long lastWeChatSize = store.getLongWithDefault("key_main_entry_we_chat", 0);
        if (lastWeChatSize > 0) {
            String size = FileUtils.formatFileSize(lastWeChatSize);
            mTvWxTotalSize.setText(size);
            mTvWxTotalSize.setVisibility(View.VISIBLE);
        } else {
            mTvWxTotalSize.setVisibility(View.GONE);
        }
    }

    /**
     * The key strings match the ones StatEvent carries and the ones used as store keys. An unknown
     * key falls to default and nothing happens. Each branch sends its analytics event and page
     * click before launching.
     */
    private void handleEntryClick(String key, boolean isFromFunctionGuide) {
        switch (key) {
            case "key_main_entry_speedup":
                EventBuilder.of("click_main_phone_speed").send();
                PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机加速");
                startSpeedUp(false, isFromFunctionGuide);
                break;
            case "key_main_entry_cooling":
                EventBuilder.of("click_main_phone_cool").send();
                PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击手机降温");
                startCoolDown(false, isFromFunctionGuide);
                break;
            case "key_main_entry_we_chat":
                EventBuilder.of("click_main_wechat_clean").send();
                PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击微信专清");
                openWeChatClean(1, isFromFunctionGuide);
                break;
            case "key_main_entry_short_video":
                EventBuilder.of("click_main_video_clean").send();
                PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击短视频专清");
                openShortVideoClean(isFromFunctionGuide);
                break;
            default:
                break;
        }
    }

    private void startCoolDown(boolean autoOptimize, boolean isFromFunctionGuide) {
        // Guide-originated launches go through startWithSource with 15, while card taps and
        // actions use the plain start; startSpeedUp below branches the same way.
        if (isFromFunctionGuide) {
            CoolingActivity.startWithSource(getActivity(), autoOptimize, 15);
        } else {
            CoolingActivity.start(getActivity(), autoOptimize);
        }
    }

    private void startSpeedUp(boolean autoOptimize, boolean isFromFunctionGuide) {
        if (isFromFunctionGuide) {
            AccelerateActivity.startWithSource(getActivity(), autoOptimize, 15);
        } else {
            AccelerateActivity.start(getActivity(), autoOptimize);
        }
    }

    private void openWeChatClean(final int type, final boolean isFromFunctionGuide) {
        // The storage permission is requested on every call. Only a granted result launches the
        // chat clean screen; a denial ends the subscription with no feedback. The subscription is
        // handed to addDisposable.
        RxPermissions permissions = new RxPermissions(this);
        addDisposable(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    if (isFromFunctionGuide) {
                        ChatCleanActivity.startWithSource(getActivity(), type, 15);
                    } else {
                        ChatCleanActivity.start(getActivity(), type);
                    }
                }
            }
        }));
    }

    private void openShortVideoClean(final boolean isFromFunctionGuide) {
        RxPermissions permissions = new RxPermissions(this);
        addDisposable(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // Unlike the other launchers, a single start call carries the source: 15 from
                    // the guide, 0 otherwise.
                    ShortVideoCleanActivity.start(getActivity(), isFromFunctionGuide ? 15 : 0);
                }
            }
        }));
    }

    private void updateVideoDesc() {
        PreferenceStore store = PreferenceStore.open("cleaner_cache");
        // The stored-size rule matches updateWeChatSize, but a size not above 0 falls back to the
        // generic grey description instead of hiding the view.
        long lastShortVideoSize = store.getLongWithDefault("key_main_entry_short_video", 0);
        if (lastShortVideoSize > 0) {
            String desc = getString(R.string.main_cleaner_can_clean, FileUtils.formatFileSize(lastShortVideoSize));
            mTvVideoDesc.setText(desc);
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_highlight));
        } else {
            mTvVideoDesc.setText(getString(R.string.main_video_cleaner_desc));
            mTvVideoDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.main_entry_desc_grey));
        }
    }

    public void openToolsPage() {
        // This is reached through handleAction with code 4 and does no permission check.
        NetOptimizeActivity.start(getActivity());
    }

    @OnClick({R.id.card_wx, R.id.card_acc, R.id.card_short_video, R.id.card_cool})
    public void clickCard(View v) {
        switch (v.getId()) {
            case R.id.card_wx:
                handleEntryClick("key_main_entry_we_chat", false);
                break;
            case R.id.card_acc:
                handleEntryClick("key_main_entry_speedup", false);
                break;
            case R.id.card_short_video:
                handleEntryClick("key_main_entry_short_video", false);
                break;
            case R.id.card_cool:
                handleEntryClick("key_main_entry_cooling", false);
                break;
            default:
                break;
        }
    }

    public void checkPermissionAndInit() {
        // This only checks the permission and never requests it. Without storage access the
        // WeChat, QQ and junk scans are skipped until a later lazyLoad finds the permission
        // granted. The junk ViewModel is scoped to the activity, so fragments of the same activity
        // share that instance.
        RxPermissions permissions = new RxPermissions(this);
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new WeChatCleanModel().scan(null);
            new QqCleanModel().scan(null);
            {
                new androidx.lifecycle.ViewModelProvider(requireActivity()).get(JunkScanViewModel.class).scanJunk();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAction(IndexedValue event) {
        // Because the subscription is sticky, an action posted before registration in onCreate is
        // still delivered when the fragment registers. Events with other indices are ignored and
        // are not removed.
        if (event.getIndex() == 271) {
            // Handled once: a later entry page does not replay the action.
            EventBus.getDefault().removeStickyEvent(event);
            // The value must be an Integer; any other type throws ClassCastException here.
            handleAction((Integer) event.getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Fragment state is deliberately not saved
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(IndexedValue event) {
        // This subscription is not sticky, so a guide event posted while the fragment is
        // unregistered is lost. The value is cast to a String key and routed like a card tap, but
        // marked as guide-originated.
        if (event.getIndex() == 269) {
            String key = (String) event.getValue();
            handleEntryClick(key, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(StatEvent event) {
        // Speed-up and cooling only set the static flags, so the done text carries over to later
        // instances of this fragment. The two size keys persist event.size synchronously before
        // refreshing, so the next lazyLoad shows the stored value. Keys other than these four are
        // ignored.
        switch (event.key) {
            case "key_main_entry_speedup":
                accelerated = true;
                updateAccDesc();
                break;
            case "key_main_entry_cooling":
                cooled = true;
                updateCoolingDesc();
                break;
            case "key_main_entry_we_chat":
                PreferenceStore store = PreferenceStore.open("cleaner_cache");
                store.putLongSync(event.key, event.size);
                updateWeChatSize();
                break;
            case "key_main_entry_short_video":
                PreferenceStore storeVideo = PreferenceStore.open("cleaner_cache");
                storeVideo.putLongSync(event.key, event.size);
                updateVideoDesc();
            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        // The scans run first. Then all four descriptions are painted from the static flags and
        // stored sizes, so the view fields must already be bound here.
        super.lazyLoad();
        checkPermissionAndInit();
        updateAccDesc();
        updateCoolingDesc();
        updateVideoDesc();
        updateWeChatSize();
    }

    // Action codes: 2 speed-up, 3 WeChat clean, 4 tools page, 5 cooling
    public void handleAction(int action) {
        // Speed-up and cooling start with autoOptimize true, unlike card taps. None of these
        // launches is marked as guide-originated, and unknown codes do nothing. MainFragment
        // forwards its actions here.
        switch (action) {
            case 2:
                startSpeedUp(true, false);
                break;
            case 4:
                openToolsPage();
                break;
            case 3:
                openWeChatClean(1, false);
                break;
            case 5:
                startCoolDown(true, false);
                break;
            default:
                break;
        }
    }
}
