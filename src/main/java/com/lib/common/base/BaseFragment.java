/*
 * Fragment base that calls lazyLoad once on the first onResume after each view creation, and that
 * resets this on onDestroyView. It declares getLayoutId and the onViewReady hook, which the shown
 * binding and image subclasses call once their view exists. Helpers pass Rx subscriptions to the
 * host BaseActivity for disposal and look up views in the fragment's root. Resume, view-created
 * and visibility events go to Sensors Data auto-tracking.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    public final String tag = getClass().getSimpleName();

    /**
     * Reset in onDestroyView, so a fragment whose view is rebuilt, for example when it returns
     * from the back stack, runs lazyLoad again on its next resume.
     */
    private boolean lazyLoaded;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            // lazyLoad runs before the flag is set. If it throws, the flag stays false and the
            // next resume tries again.
            lazyLoad();
            lazyLoaded = true;
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 懒加载，在第一次显示该fragment的时候会在onResume方法中被调用
     */
    public void lazyLoad() {
        // do nothing
    }

    /**
     * 获取布局ID
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * 界面初始化完毕，加载数据
     */
    protected void onViewReady(View view) {

    }

    public void addDisposable(Disposable disposable) {
        // If the host is not a BaseActivity, or the fragment is detached, the subscription is not
        // tracked anywhere.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addDisposable(disposable);
        }
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    protected <T extends View> T findView(@IdRes int resId) {
        View root = getView();
        // getView is null before onCreateView and after onDestroyView, which gives a
        // NullPointerException. The unchecked cast fails only at the caller when T does not match
        // the found view.
        return (T) root.findViewById(resId);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(BaseFragment.this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
