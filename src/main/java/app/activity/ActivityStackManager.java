/*
 * Tracks live activities in two static stacks: one filled by activityCreated and emptied by
 * activityDestroyed, the other filled by activityStarted and emptied by activityStopped. The top
 * of each stack is the newest entry still present. Queries return null, 0 or false until the
 * matching add call has run once. Start and stop events are also passed to registered listeners,
 * and the Application handed to setApplication is read back through the static getApplication.
 */
package app.activity;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityStackManager {

  /**
   * Both stacks are static and stay null until their first add, so every query checks them for
   * null.
   */
  private static Stack<Activity> startedActivities;
  private static Stack<Activity> createdActivities;
  /**
   * Created on the first addListener call; it never holds null or the same listener twice.
   */
  private List<ActivityLifecycleListener> listeners;
  private Application application;

  public void setApplication(Application application) {
    this.application = application;
  }

  private ActivityStackManager() {
  }

  /**
   * INSTANCE is built when InstanceHolder is first loaded, on the first call here, and JVM class
   * initialisation creates it only once.
   */
  public static ActivityStackManager getInstance() {
    return ActivityStackManager.InstanceHolder.INSTANCE;
  }

  /**
   * Returns null until setApplication has been called.
   */
  public static Application getApplication() {
    return getInstance().application;
  }

  /**
   * The last element is the most recently created activity that has not yet been removed by
   * activityDestroyed.
   */
  public Activity getTopActivity() {
    if(startedActivities != null && !createdActivities.empty())
      return createdActivities.lastElement();
    return null;
  }

  public void finishTopActivity() {
    if(startedActivities != null && !createdActivities.empty())
      finishActivity(createdActivities.lastElement());
  }

  public Activity getTopStartedActivity() {
    if(startedActivities != null && !startedActivities.empty())
      return startedActivities.lastElement();
    return null;
  }

  /**
   * Null is ignored, and isFinishing stops finish from being called twice; the activity stays on
   * the stack until activityDestroyed removes it.
   */
  public void finishActivity(Activity activity) {
    if(activity != null) {
      if(!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  public void activityCreated(Activity activity) {
    if(createdActivities == null)
      createdActivities = new Stack<>();
    createdActivities.add(activity);
  }

  public boolean hasCreatedActivities() {
    if(createdActivities != null) {
      return !createdActivities.isEmpty();
    }
    return false;
  }

  public void activityDestroyed(Activity activity) {
    if(activity != null && createdActivities != null) {
      // Stack.remove drops only the first equal entry, so an activity added twice leaves one copy
      // behind.
      createdActivities.remove(activity);
    }
  }

  public int getCreatedCount() {
    if(createdActivities != null) {
      return createdActivities.size();
    }
    return 0;
  }

  public void activityStarted(Activity activity) {
    //栈位空,新建一个activity堆栈
    if(startedActivities == null)
      startedActivities = new Stack<>();
    startedActivities.add(activity);

    // Listeners run after the push, so getTopStartedActivity called inside a callback returns this
    // activity.
    if(listeners != null) {
      for(ActivityLifecycleListener listener : listeners) {
        listener.onActivityStarted(activity);
      }
    }
  }

  public boolean hasStartedActivities() {
    if(startedActivities != null) {
      return !startedActivities.isEmpty();
    }
    return false;
  }

  public void activityStopped(Activity activity) {
    //移除 stack 堆栈
    if(startedActivities != null && activity != null)
      startedActivities.remove(activity);

    // Listeners are told even when the activity was null or not on the stack.
    if(listeners != null) {
      for(ActivityLifecycleListener listener : listeners) {
        listener.onActivityStopped(activity);
      }
    }
  }

  public void finishActivityByClass(Class<?> clazz) {
    // The stack is walked from the oldest entry, so only the oldest instance of exactly this class
    // is finished.
    for(Activity activity : createdActivities) {
      if(activity.getClass().equals(clazz)) {
        finishActivity(activity);
        break;
      }
    }

  }

  public Activity findActivity(Class<?> clazz) {
    if(createdActivities != null) {
      // Class equality is exact, so a subclass instance does not match; the oldest match is
      // returned.
      for(Activity activity : createdActivities) {
        if(activity.getClass().equals(clazz)) {
          return activity;
        }
      }
    }
    return null;
  }

  /**
   * finish所有的Activity
   */
  public void finishAllActivities() {
    if(createdActivities != null && !createdActivities.isEmpty()) {
      // finishActivity does not change the stack, so the size read once keeps every index valid,
      // and clear then empties the stack without waiting for activityDestroyed.
      int size = createdActivities.size();
      for(int i = 0; i < size; i++) {
        if(createdActivities.get(i) != null) {
          finishActivity(createdActivities.get(i));
        }
      }
      createdActivities.clear();
    }
  }

  public void removeListener(ActivityLifecycleListener listener) {
    if(listeners != null && listener != null)
      listeners.remove(listener);
  }

  public void addListener(ActivityLifecycleListener listener) {
    if(listeners == null) {
      listeners = new ArrayList<>();
    }
    // contains compares by equals, so a listener that is already registered is not added again.
    if(!listeners.contains(listener) && listener != null)
      listeners.add(listener);
  }

  private static class InstanceHolder {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
  }

  public interface ActivityLifecycleListener {

    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);
  }
}
