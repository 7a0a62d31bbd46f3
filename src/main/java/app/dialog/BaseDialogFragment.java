/*
 * A DialogFragment base that shows one dialog at a time for each FragmentManager. If a dialog is
 * already showing on that manager, later ones wait in a FIFO queue. The two static maps are keyed
 * by the manager's hashCode and shared by every subclass. show() enters through showInternal with
 * isNew=true, which can queue. onDismiss clears the shown slot and shows the next queued dialog
 * with isNew=false, which skips the queue check. For example, A shows on manager M, then B.show(M)
 * finds A added and queues B. When A is dismissed, B is polled and added, and becomes the one
 * stored for M.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Dialog基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public static final float DIM_AMOUNT = 0.6F;
    /**
     * This is the subclass's simple name, used as the fragment tag, so two instances of the same
     * subclass share a tag.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * These are static, so they outlive single activities and keep strong references to queued
     * fragments until the fragments are polled.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> queuedDialogs = new HashMap<>();
    private static HashMap<Integer, BaseDialogFragment> shownDialogs = new HashMap<>();

    public Activity activity;
    private int managerKey;

    /**
     * This copies the same size, dim, gravity, animation and touch-outside hooks as BaseDialog
     * onto the dialog that the fragment owns. It does nothing if there is no dialog or window yet.
     */
    private void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);

                WindowManager.LayoutParams params = window.getAttributes();
                params.width = getWidth();
                params.height = getHeight();
                params.dimAmount = getDimAmount();
                params.gravity = getGravity();
                window.setAttributes(params);

                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
            }

            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss variant, so dismissing after
        // onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // activity is set only when the attached context is an Activity. Otherwise it keeps
            // its earlier value.
            activity = (Activity) context;
        }
    }

    abstract protected int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The title feature is requested here, before the view is returned, because the window
        // must not have content yet when features are requested.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);

        if (isBackKeyDismissible()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the slot first lets the polled dialog be shown. With isNew=false it would be
        // shown anyway, but this keeps shownDialogs pointing at whichever dialog is now on screen.
        shownDialogs.remove(managerKey);

        LinkedList<BaseDialogFragment> queue = queuedDialogs.get(managerKey);
        if (queue != null && !queue.isEmpty()) {
            BaseDialogFragment dialogFragment = queue.poll();
            if (dialogFragment != null) {
                // The next dialog uses this fragment's current manager, so the key is worked out
                // again from that manager's hashCode.
                dialogFragment.showInternal(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are applied in onStart, after the dialog has been created, and
        // they are applied again on every start.
        applyWindowParams();
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return showInternal(manager, true);
    }

    public BaseDialogFragment showInternal(FragmentManager manager, boolean isNew) {
        try {
            // The key is stored before any check, so onDismiss finds the right queue even if this
            // call only returns early or queues.
            this.managerKey = manager.hashCode();
            // Pending transactions are run first so that findFragmentByTag sees fragments whose
            // add has been committed but not yet run.
            manager.executePendingTransactions();
            Fragment dialogFragment = manager.findFragmentByTag(TAG);
            // If a fragment of the same subclass is already added, it is returned and this
            // instance is neither shown nor queued.
            if (dialogFragment != null && dialogFragment.isAdded()) {
                return (BaseDialogFragment) dialogFragment;
            }

            boolean show = true;
            if (isNew) {
                BaseDialogFragment existDialogFragment = shownDialogs.get(managerKey);
                if (existDialogFragment != null && existDialogFragment.isAdded()) {
                    show = false;

                    LinkedList<BaseDialogFragment> queue = queuedDialogs.get(managerKey);
                    if (queue == null) {
                        queue = new LinkedList<>();
                        queuedDialogs.put(managerKey, queue);
                    }
                    queue.add(this);
                }
            }
            if (show) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, TAG);
                // commitAllowingStateLoss lets the dialog be added even after the host has saved
                // its state.
                ft.commitAllowingStateLoss();
                shownDialogs.put(managerKey, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isBackKeyDismissible() {
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides calls super first and then reports the same event to
        // the SensorsData auto-track helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
