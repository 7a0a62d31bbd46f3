/*
 * A process-wide singleton that shows and removes a single detail fragment in the main activity's
 * fl_fragment_detail container. It holds the activity only through a WeakReference set by
 * setActivity. Each method first checks that reference and does nothing when no activity was set
 * or the activity has been collected. Every detail fragment uses one fixed tag, so showing a new
 * one replaces the old, and removeDetailFragment finds whichever is current. Nothing happens until
 * setActivity has been called.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;

import java.lang.ref.WeakReference;

public class MainDetailManager {

    private static final String DETAIL_TAG = "main_detail_fragment";

    private WeakReference<MainActivity> activityRef;

    /**
     * The JVM initializes InstanceHolder, and so INSTANCE, only when getInstance first touches it,
     * which gives lazy, thread-safe creation without locking.
     */
    private static class InstanceHolder {
        private static final MainDetailManager INSTANCE = new MainDetailManager();
    }

    public static MainDetailManager getInstance() {
        return MainDetailManager.InstanceHolder.INSTANCE;
    }

    /**
     * Does nothing if no fragment carries DETAIL_TAG. commitAllowingStateLoss lets the removal go
     * through even after the activity has saved its state.
     */
    public void removeDetailFragment() {
        if (activityRef != null && null != activityRef.get()) {
            FragmentManager fm = activityRef.get().getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(DETAIL_TAG);
            if (null != fragment) {
                fm.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void goBack() {
        if (activityRef != null && null != activityRef.get()) {
            FragmentManager fm = activityRef.get().getSupportFragmentManager();
            fm.popBackStack();
        }

    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * Any earlier reference is dropped so later calls act on this activity. It is still held
     * weakly, so the manager does not keep it alive.
     */
    public void setActivity(MainActivity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }


    private MainDetailManager() {

    }

    /**
     * Clears only when the referent is still alive. A reference whose activity was already
     * collected stays set, and the null checks in the other methods treat it the same as no
     * activity.
     */
    public void release() {
        if (isActivityAlive()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void showDetailFragment(Fragment fragment, boolean addBackStack) {
        if (activityRef != null && null != activityRef.get()) {
            FragmentManager fm = activityRef.get().getSupportFragmentManager();
            // Transactions cannot be committed on a destroyed FragmentManager, so the call is
            // abandoned instead.
            if (fm.isDestroyed()) return;
            // Pops the current back stack entry before replacing. With addBackStack the new
            // replace gets its own entry, which goBack or the back key later pops.
            fm.popBackStack();
            FragmentTransaction transaction = fm.beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, fragment, DETAIL_TAG);
            if (addBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
