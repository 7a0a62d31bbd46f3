/*
 * Fills a video tab lazily: on the first lazy load it starts the KS ad network SDK on a background
 * thread, then returns to the main thread and adds the fragment built by ContentFragmentFactory
 * into the fragment_video frame. Page exposure is tracked as soon as the lazy load starts, without
 * waiting for the SDK.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.v.fragment.ContentFragmentFactory;
import com.anythink.network.ks.KSATInitManager;
import com.lib.common.base.BaseApplication;
import com.lib.common.base.BaseImageFragment;

import java.util.HashMap;
import java.util.Map;

public class KsWrapFragment extends BaseImageFragment {
    @BindView(R.id.fragment_video) FrameLayout mFlVideo;

    private void initKsSdk() {
        // Capacity 1 because only the app id is put into this map.
        Map<String, Object> config = new HashMap<>(1);
        config.put("app_id", "YOUR_KS_APP_ID");
        KSATInitManager.getInstance().initSDK(BaseApplication.getInstance(), config);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override public void lazyLoad() {
        super.lazyLoad();
        // A plain thread keeps SDK start-up off the main thread; nothing cancels it if the
        // fragment goes away.
        new Thread(new Runnable() {
            @Override public void run() {
                initKsSdk();
                // The child is made and added on the main thread, and only while the view is
                // still there: the user may have left the tab before the SDK init ended.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        if (getView() == null) return;
                        Fragment fragment = new ContentFragmentFactory().createFragment(requireActivity());
                        // The factory may return null, in which case the tab stays empty.
                        if (null != fragment) {
                            FragmentManager manager = getChildFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            // commitAllowingStateLoss lets the add go through even after the
                            // activity saved its state, where commit() would throw; the cost is
                            // that this add can be lost on restore.
                            transaction.add(R.id.fragment_video, fragment).commitAllowingStateLoss();
                        }
                    }
                });
            }
        }).start();
        // Runs on the calling thread right after the background thread is started, so it is
        // recorded whether or not the content is ever added.
        PageTracker.trackPageExposure(AppSaPage.VIDEO_TAB);
    }
}
