/*
 * DialogFragment base that shows at most one of its dialogs at a time per FragmentManager. display
 * adds the dialog or, while another registered dialog is still added for that manager, appends it
 * to a static FIFO queue; onDismiss then shows the next queued dialog directly. Window width,
 * height, gravity, dim, animation and outside-touch cancel come from overridable getters and are
 * applied in onStart. Views are bound with ButterKnife in onCreateView and unbound in
 * onDestroyView. Resume, view-created and visibility events go to Sensors Data auto-tracking.
 */
package com.lib.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {

    public static final float DIM_AMOUNT = 0.6f;

    public final String tag = getClass().getSimpleName();
    /**
     * hashCode of the FragmentManager last passed to displayOrQueue; it is the key into both
     * static maps.
     */
    private int managerHash;

    private Unbinder unbinder;
    /**
     * These static maps are shared by every dialog subclass in the process. showingFragments holds
     * one dialog per manager and waitingQueues holds that manager's pending dialogs in order.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> waitingQueues = new HashMap<>();
    private static HashMap<Integer, BaseDialogFragment> showingFragments = new HashMap<>();

    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the inflated layout's own shape and corners
                // show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getWidth();
                params.height = getHeight();
                params.dimAmount = getDimAmount();
                params.gravity = getGravity();
                window.setAttributes(params);
                // The default of 0 keeps the window's own animations.
                if (getAnimationStyle() > 0) {
                    window.setWindowAnimations(getAnimationStyle());
                }
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    protected abstract int getLayoutId();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getAnimationStyle() {
        return 0;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through the state-loss variant, so dismissing after
        // onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar so the dialog contains only the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View container_view = inflater.inflate(getLayoutId(), container, false);
        // setupViews and then initViews run only when inflation produced a view, after ButterKnife
        // has bound it.
        if (container_view != null) {
            unbinder = ButterKnife.bind(this, container_view);
            setupViews(container_view);
            initViews();
        }
        if (isBackDismissable()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener consumes the back key's down event. The dialog therefore never
                    // starts tracking that press, and back does not cancel it. Other keys pass
                    // through.
                    return keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return container_view;
    }

    protected void setupViews(View containerView) {

    }

    protected void initViews() {

    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissed dialog leaves the showing map before the next one is taken, so the next
        // one is not blocked by it.
        showingFragments.remove(managerHash);
        LinkedList<BaseDialogFragment> queue = waitingQueues.get(managerHash);
        if (queue != null && !queue.isEmpty()) {
            BaseDialogFragment next = queue.poll();
            if (next != null) {
                // enqueueAble is false, so the next dialog is added without checking the showing
                // map.
                next.displayOrQueue(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the host is finishing or destroyed, the window layout does not run.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        applyWindowLayout();
    }

    /**
     * Queueing variant: if another dialog is showing for this manager, this one waits its turn.
     */
    public BaseDialogFragment display(@NonNull FragmentManager manager) {
        return displayOrQueue(manager, true);
    }

    public BaseDialogFragment displayOrQueue(@NonNull FragmentManager manager, boolean enqueueAble) {

        try {
            // managerHash is set before any early return, so onDismiss uses the manager given
            // here.
            managerHash = manager.hashCode();
            // Flushes earlier commits so that findFragmentByTag sees dialogs that were added but
            // not yet executed.
            manager.executePendingTransactions();
            // The tag is the simple class name. A second display of the same class while one is
            // added therefore returns the existing instance and is neither added nor queued.
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded()) {
                return (BaseDialogFragment) fragment;
            }
            boolean isShow = true;
            if (enqueueAble) {
                BaseDialogFragment showing = showingFragments.get(managerHash);
                // An entry whose fragment is no longer added does not block. Example: A is
                // showing; display(B) and then display(C) give the queue [B, C]; dismissing A
                // shows B, and dismissing B shows C.
                if (showing != null && showing.isAdded()) {
                    isShow = false;
                    LinkedList<BaseDialogFragment> queue = waitingQueues.get(managerHash);
                    if (queue == null) {
                        queue = new LinkedList<>();
                        waitingQueues.put(managerHash, queue);
                    }
                    queue.add(this);
                }
            }
            if (isShow) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // State-loss commit, so displaying after the host saved its state does not throw.
                transaction.commitAllowingStateLoss();
                showingFragments.put(managerHash, this);
            }
        } catch (Exception e) {
            // Any failure is only printed. The caller still gets this instance back even though
            // nothing was shown or queued.
            e.printStackTrace();
        }
        return BaseDialogFragment.this;

    }

    /**
     * 设置back键可以取消dialog开关
     */
    protected boolean isBackDismissable() {
        return false;
    }

    /**
     * This override and the three below call super first, then report the event to Sensors Data.
     */
    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(BaseDialogFragment.this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
