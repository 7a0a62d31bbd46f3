/*
 * Shows a fixed-width exit confirmation dialog that sends stat events for its display and button
 * taps, and loads a native ad into its ad area. showDialog stores the scene id in the fragment
 * arguments, and onViewCreated reads it back, wires the buttons and starts the ad load. Each
 * button invokes the static callback held by ExitDialogLauncher, clears it so it fires at most
 * once, and dismisses the dialog. The cancel button also preloads an ad with the same params. The
 * bound NativeAd is kept so the fragment's resume, pause and destroy events are forwarded to it.
 */
package com.to.tosdk.exit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;
import ads.nativead.NativeAdListener;
import app.activity.ActivityStackManager;
import app.dialog.BaseDialogFragment;
import implements_.catch_.umeng.StatEvent;

public class ExitDialog extends BaseDialogFragment {

    /**
     * Set only in onAdBound; until then it is null and the lifecycle overrides below skip
     * forwarding.
     */
    private NativeAd adController;

    private static final String AD_SCENE_ID_KEY = "AD_SCENE_ID";

    private ViewGroup adContainer;
    /**
     * Kept from showPopup so the cancel path can preload with exactly the same parameters.
     */
    private AdParams popup;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adController != null) {
            adController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adController != null) {
            adController.onResume();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatEvent.create("show_quit_popup").send();
        // Reads the scene id that showDialog stored under the same key.
        String adSceneId = getArguments().getString(AD_SCENE_ID_KEY);
        // Views are bound before the load starts, so adContainer is already set when the render
        // callback needs it.
        initViews(view);
        showPopup(adSceneId);
    }

    private void showPopup(String adSceneId) {
        // The ad width equals the dialog width from getWidth, screen width minus 48 dp; e.g. a
        // 1080 px screen at density 3 gives 1080 - 144 = 936 px.
        popup = new AdParams.Builder().setAdSource(adSceneId).setAdUnitId("退出应用弹窗")
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48f), 0)
                .setAdType(7).build();
        loadAd(popup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_exit;
    }

    public static void showDialog(FragmentManager fragmentManager,
            String adSceneId) {
        ExitDialog exitDialog = new ExitDialog();
        Bundle args = new Bundle();
        args.putString(AD_SCENE_ID_KEY, adSceneId);
        exitDialog.setArguments(args);
        exitDialog.show(fragmentManager);
    }


    private void initViews(final View view) {
        adContainer = view.findViewById(R.id.ad_lay);

        view.findViewById(R.id.confirm_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatEvent.create("click_quit_popup_confirm_exit")
                                .send();
                        // The callback is cleared after use, so it cannot fire twice. If none was
                        // set, the tap still sends the stat event and dismisses.
                        if (ExitDialogLauncher.callback != null) {
                            ExitDialogLauncher.callback.onConfirm();
                            ExitDialogLauncher.callback = null;
                        }
                        dismiss();
                    }
                });

        view.findViewById(R.id.cancel_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatEvent.create("click_quit_popup_continue_browsing")
                                .send();
                        if (ExitDialogLauncher.callback != null) {
                            ExitDialogLauncher.callback.onCancel();
                            ExitDialogLauncher.callback = null;
                        }
                        // Only the cancel path preloads another ad, using the params stored by
                        // showPopup.
                        dismissPopupAd();
                        dismiss();
                    }
                });
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isBackKeyDismissible() {
        return true;
    }

    @Override
    protected int getWidth() {
        // Must stay in step with the ad width set in showPopup so the ad fits the dialog.
        return ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48f);
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    private void loadAd(AdParams record) {
        AdManager.getInstance().loadNativeAd(getActivity(), record, new NativeAdListener() {
            @Override
            public void onAdRendered(View view) {
                // The rendered view replaces any earlier content and fills the container's width,
                // with height from its own content.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(view,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdBound(NativeAd nativeAd, AdTraceInfo adTraceInfo, boolean b) {
                // If the host activity is gone or finishing, the ad is neither stored nor shown,
                // so adController stays null and lifecycle forwarding is skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                adController = nativeAd;
                nativeAd.show(getActivity());
            }

            @Override
            public void onAdError(AdLoadError adError) {

            }

            @Override
            public void onAdClicked(View view) {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private void dismissPopupAd() {
        // Uses the application rather than the dialog's activity, so the preload does not depend
        // on the activity that is closing.
        AdManager.getInstance().preloadNativeAd(ActivityStackManager.getApplication(), popup);
    }
}
