/*
 * Base activity whose onCreate runs a fixed sequence: the initBeforeLayout hook, then layout
 * inflation with ButterKnife view binding, then the initAfterLayout hook, and finally status bar
 * setup. It also owns a CompositeDisposable, created on first use, which collects Rx subscriptions
 * added by subclasses and by BaseFragment. That container is cleared in onDestroy.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    protected final String tag = getClass().getSimpleName();

    protected CompositeDisposable disposables;

    protected abstract int getLayoutId();

    protected void initBeforeLayout(@Nullable Bundle savedInstanceState) {

    }

    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {

    }

    private void setupStatusBar() {
        if (!isStatusBarTintEnabled()) {
            return;
        }
        // Makes the status bar translucent with alpha 0 over the view from getStatusBarView, which
        // is null unless a subclass overrides it.
        StatusBarUtil.setTranslucentForImageView(this, 0, getStatusBarView());
    }

    protected boolean isStatusBarTintEnabled() {
        return true;
    }

    protected View getStatusBarView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeLayout(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips both setContentView and ButterKnife binding, so the subclass is
        // expected to set its own content.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        initAfterLayout(savedInstanceState);
        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // clear disposes every added subscription and leaves the container usable.
            disposables.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * CompositeDisposable.remove also disposes the subscription. Before the first addDisposable
     * call there is no container, so this does nothing.
     */
    protected void removeDisposable(Disposable disposable) {
        if (disposables != null) {
            disposables.remove(disposable);
        }
    }

    public void addDisposable(Disposable disposable) {
        // The container is created only when the first subscription is added.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
