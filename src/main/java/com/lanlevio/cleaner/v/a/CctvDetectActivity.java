/*
 * Runs the camera detection flow in two stacked frames. The detect frame holds CctvDetectFragment;
 * showCleanResult hides it and adds a result fragment to the result frame. A caller can pass
 * needDetect false to skip detection and go straight to the result. Every call to finish launches
 * NFActivity first.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.cctv.CctvDetectFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.Logger;
import com.lib.common.utils.ScreenUtils2;

import org.greenrobot.eventbus.EventBus;

public class CctvDetectActivity extends BaseActivity {
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;
    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;
    /**
     * Set from the intent while the layout id is requested, so it is ready before initAfterLayout
     * reads it.
     */
    private boolean needDetect;
    private static final String NEED_DETECT_KEY = "intent_key_need_detect";

    public static void start(Activity activity, boolean needDetect){
        Intent intent = new Intent(activity, CctvDetectActivity.class);
        intent.putExtra(NEED_DETECT_KEY, needDetect);
        activity.startActivity(intent);
        // Uses a fade in and out in place of the default transition.
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * Hides the detect frame with INVISIBLE, which keeps its layout space, and adds the result
     * fragment in the other frame.
     */
    public void showCleanResult() {
        EventBuilder.of("show_camera_scan_result").send();
        mFlDetect.setVisibility(View.INVISIBLE);
        // Committed with state loss allowed, so a call after the activity state is saved does not
        // throw, though the fragment may not survive a restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.cctv_result_title)),
                        getString(R.string.cctv_result_desc),
                        AdScene.NATIVE_INTERNAL, 2))
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .commitAllowingStateLoss();

        // Posted as sticky, so a subscriber that registers later still learns that this feature
        // finished.
        EventBus.getDefault().postSticky(new PathHolder("key_entry_main_other"));
        Logger.info("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    @Override
    public void finish() {
        // Runs on every finish, including the header's back arrow.
        NFActivity.start(this);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        // A missing extra counts as true, so detection runs by default.
        needDetect = getIntent().getBooleanExtra(NEED_DETECT_KEY, true);
        return R.layout.activity_camera_detect;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        ScreenUtils2.adjustHeader(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });

        if (needDetect) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_detect, new CctvDetectFragment())
                    .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                    .commitAllowingStateLoss();
        } else {
            showCleanResult();
        }

        // Posts the ad slot config for the result-back scene on both paths, as sticky.
        EventBus.getDefault().postSticky(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
        PageTracker.trackPageExposure(AppSaPage.CCTV_DETECT_DETAIL);
    }
}
