/*
 * Drives the main cleaner tab from the activity-scoped MediaScanViewModel. lazyLoad registers
 * observers that show the running scan's current app, the total rubbish size, and when scanItems
 * arrives switch the one-key button into either scan mode (nothing found) or clean mode. A click
 * in scan mode asks for storage permission and restarts the scan through resetOneKeyButton; in
 * clean mode it opens CleanAllFragment and may flag a widget prompt that pendingCheck shows after
 * the next resume. EventBus events with index 258 or 259 ask the view model to rescan, and
 * scanDone also resets the button and starts a new full scan.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.scan2.FileScanner;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.MediaScanViewModel;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.rubbish.model.RubbishCategory;
import com.lanlevio.cleaner.rubbish.model.RubbishGroup;
import com.lanlevio.cleaner.v.widget.MemoryProgress;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;
import com.lib.common.utils.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.activity.config.AdConfig;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MainCleanerFragment extends BaseImageFragment {
    @BindView(R.id.tv_rubbish_none) TextView mTvRubbishNone;
    @BindView(R.id.tv_rubbish_size) TextView mTvRubbishSize;
    @BindView(R.id.tv_one_key_clean) TextView mTvOneKeyClean;
    @BindView(R.id.clean_progress) MemoryProgress mMemoryProgress;
    @BindView(R.id.tv_rubbish_detail) TextView mTvRubbishDetail;
    /**
     * Setting a ViewStub visible inflates its layout, so the finger guide is only created the
     * first time it is shown.
     */
    @BindView(R.id.vs_finger_guide) ViewStub mFingerGuideVs;

    private MediaScanViewModel viewModel;
    /**
     * Set true by scanItems and back to false by resetOneKeyButton; while false, currentItem
     * updates write the scanning app name into the detail text.
     */
    private boolean scanFinished = false;
    /**
     * Mirrors the persisted sp_key_has_used_one_key_clean flag, loaded in lazyLoad; while false
     * the finger guide is shown after the button's grow animation.
     */
    private boolean hasUsedOneKeyClean;
    /**
     * Set by a clean-mode click when shouldPromptWidget allows it, and cleared only when
     * pendingCheck actually asks to pin the widget.
     */
    private boolean pendingAutoClean = false;

    /**
     * Created without a looper argument, so it posts to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    /**
     * Posted once from lazyLoad with a 2 s delay and never reposted, so the storage ring is set
     * once per lazy load.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override public void run() {
            mMemoryProgress.setProgress(FileScanner.getStorageInfo().getUsedRatio());
        }
    };

    /**
     * Runs 500 ms after each resume; requiring isResumed means a user who leaves within that time
     * keeps the flag set for the next resume.
     */
    private Runnable pendingCheck = () -> {
        if (pendingAutoClean && isResumed()) {
            WidgetHelper.getInstance().requestPinWidget(requireContext(), true);
            pendingAutoClean = false;
        }
    };

    /**
     * A missing stored time reads as 0L before being checked with TimeUtils.isZeroTime; the prompt
     * needs both a non-zero stored time and AdConfig's flow-info switch.
     */
    private boolean shouldPromptWidget() {
        long time = PreferenceStore.open("cleaner_cache")
                .getLongWithDefault("sp_key_auto_widget_time", 0L);
        boolean widgetSwitch = !TimeUtils.isZeroTime(time);
        return widgetSwitch && AdConfig.isFlowInfoSwitchOn();
    }

    /**
     * Only used to pick the text shown when a scan finds nothing.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns early when the view is not bound, which also means scanAll is not started then.
     */
    public void resetOneKeyButton() {
        if (null == mTvOneKeyClean) {
            return;
        }
        // Reset before the scan so currentItem updates show progress text again.
        scanFinished = false;
        viewModel.scanAll();
        ViewCompat.animate(mTvOneKeyClean)
                .scaleX(0f).scaleY(0f).setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        // The button stays hidden until the next scanItems emission makes it visible and grows it
        // back from scale 0.
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the call in onDestroy so the @Subscribe method receives events for the whole
        // fragment lifetime, not just while the view exists.
        EventBusHelper.dispatchIfNotRegistered(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Both runnables touch views or the context, so pending posts are dropped before the
        // fragment is gone.
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(pendingCheck);
        EventBusHelper.dispatchIfRegistered(this);
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The mode is read from the button label, which the scanItems observer sets to
        // main_one_key_scan only when the total size is 0.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            // The subscription is handed to addDisposable; a refused permission leaves the button
            // as it is.
            addDisposable(new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                resetOneKeyButton();
                            }
                        }
                    }));
        } else {
            EventBuilder.of("click_main_rubbish_clean").send();
            MainDetailManager.getInstance().showDetailFragment(CleanAllFragment.newInstance(true), false);
            // Done once: the flag is persisted and the finger guide hidden if it was ever
            // inflated.
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                PreferenceStore.open("cleaner_cache").putBoolean2("sp_key_has_used_one_key_clean", true);
                if (null != mFingerGuideVs) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }

            if (shouldPromptWidget()) {
                pendingAutoClean = true;
            }
        }
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        EventBuilder.of("click_main_rubbish_detail").send();
        // Opened with the plain constructor, so that screen runs without the function-guide
        // reports.
        MainDetailManager.getInstance().showDetailFragment(new AppRubbishDetailFragment(), true);
    }

    @Subscribe
    public void updateRubbish(IndexedValue event) {
        // Any other index is ignored.
        if (event.getIndex() == 258) {
            viewModel.rescanFiles();
        } else if (event.getIndex() == 259) {
            viewModel.rescanItem();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Each resume queues one more check; earlier queued checks are not removed here, but only
        // the first one that finds the flag set shows the prompt.
        handler.postDelayed(pendingCheck, 500L);
    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        // Same activity-scoped instance used by AppRubbishDetailFragment, so both screens see one
        // scan.
        viewModel = ViewModelProviders.of(getActivity()).get(MediaScanViewModel.class);
        hasUsedOneKeyClean = PreferenceStore.open("cleaner_cache").getBooleanWithDefault("sp_key_has_used_one_key_clean", false);
        // Observed with the activity as owner, so this callback can fire after the fragment's view
        // is gone; hence the null check on the size view.
        viewModel.totalSizeText.observe(getActivity(), new Observer<String>() {
            @Override public void onChanged(String s) {
                if (null != mTvRubbishSize) {
                    SpannableString spannableString = new SpannableString(s);
                    // The last four characters are drawn at 24 dp; for a 7-character string the
                    // span covers indexes 3 to 6, and strings of 4 characters or fewer stay one
                    // size.
                    if (s.length() > 4) {
                        spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPxRounded(24.0F)), s.length() - 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.INVISIBLE);
                    mTvRubbishSize.setText(spannableString);
                }
            }
        });

        viewModel.scanItems.observe(this, new Observer<List<RubbishCategory>>() {
            @Override public void onChanged(List<RubbishCategory> categories) {
                scanFinished = true;
                // A zero total puts the button in scan mode, which onOneKeyClick recognizes by the
                // main_one_key_scan label.
                if (viewModel.getTotalSize() == 0L) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishNone.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setVisibility(View.INVISIBLE);
                    // Shows a completion text when write permission is held and a
                    // missing-permission text otherwise, since a scan without permission also
                    // reports zero.
                    mTvRubbishNone.setText(hasStoragePermission() ? "清理完成":"缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }
                // Scale is forced to 0 first so the grow animation plays from nothing even if the
                // button was already visible.
                mTvOneKeyClean.setScaleX(0f);
                mTvOneKeyClean.setScaleY(0f);
                ViewCompat.animate(mTvOneKeyClean)
                        .scaleX(1f).scaleY(1f).setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override public void onAnimationStart(View view) {

                            }

                            @Override public void onAnimationEnd(View view) {
                                // The guide appears only after the button has fully grown and only
                                // if one-key clean has never been used.
                                if (!hasUsedOneKeyClean && null != mFingerGuideVs) {
                                    mFingerGuideVs.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override public void onAnimationCancel(View view) {

                            }
                        }).start();
            }
        });

        viewModel.currentItem.observe(this, new Observer<RubbishGroup>() {
            @Override public void onChanged(RubbishGroup item) {
                // Once scanItems has arrived, later current-item updates no longer overwrite the
                // detail text.
                if (!scanFinished) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, item.getAppName()));
                }
            }
        });

        viewModel.scanDone.observe(this, new Observer() {
            @Override public void onChanged(Object o) {
                // No reset while the fragment is being removed, so no new scan is started on the
                // way out.
                if (isRemoving()) {
                    return;
                }
                // Hides the button and starts scanAll again, so scanItems will rebuild the button
                // state.
                resetOneKeyButton();
            }
        });

        // Single delayed post of progressUpdater; its removal in onDestroy covers the case where
        // the fragment dies within those 2 s.
        handler.postDelayed(progressUpdater, 2000L);

    }
}
