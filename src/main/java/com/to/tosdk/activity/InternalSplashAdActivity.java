/*
 * Opens a splash-ad screen on top of whichever activity is showing and ties its lifecycle to the
 * shared listener in SplashAdHelper. The static start method launches the screen, keeps a weak
 * reference to the caller and reports the caller's simple class name through onAdEvent. Later,
 * finish hands that same caller, or null once it has been collected, to showSplash. The other
 * overrides give the InternalSplashActivity base class fixed position ids, descriptions and an
 * always-on style flag.
 */
package com.to.tosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.to.base.common.Logger;
import com.to.tosdk.splash.SplashAdHelper;

import action.channel.ActionManager;

import ad.splash.InternalSplashActivity;

import java.lang.ref.WeakReference;

/**
 * 闪屏广告页（一屏、二屏），关闭时通知 {@link SplashAdHelper#splashListener}
 */
public class InternalSplashAdActivity extends InternalSplashActivity {

    private static final String TAG = "InternalSplashAdActivity";
    /**
     * Static, so it is shared by all instances and overwritten on every start call; finish
     * therefore reports the most recent caller. Being weak, it does not keep the caller alive
     * while the splash is shown.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * 启动闪屏页，并以弱引用记录来源 Activity，关闭时回调给监听器
     *
     * @param activity 当前正在显示的活动
     */
    public static void start(Activity activity) {
        Logger.debug(TAG, "startSelf");
        activity.startActivity(new Intent(activity, InternalSplashAdActivity.class));
        // Set right after startActivity, which only queues the launch, so the reference is in
        // place before the new screen can run finish.
        activityRef = new WeakReference<>(activity);
        if (SplashAdHelper.splashListener != null) {
            String simpleName = activity.getClass().getSimpleName();
            Logger.info(TAG, "onTrigger simpleName", simpleName);
            SplashAdHelper.splashListener.onAdEvent(simpleName);
        }
    }


    @Override
    public void finish() {
        // The base class finish runs first, so the listener is told to show the splash only after
        // this screen has begun closing.
        super.finish();
        if (SplashAdHelper.splashListener != null) {
            // May be null once the source activity has been collected, so showSplash must accept
            // null.
            Activity activity = activityRef.get();
            SplashAdHelper.splashListener.showSplash(activity);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionManager.getInstance().startApp();
    }

    @Override
    protected String getSecondAdExtra() {
        return "\u95ea\u5c4f-\u5207\u6362\u95ea\u5c4f(\u4e8c\u5c4f)";
    }

    @Override
    protected boolean isSplashStyleEnabled() {
        return true;
    }


    @Override
    protected String getPosId() {
        final String posId = "YOUR_SPLASH_POS_ID";
        return posId;
    }

    @Override
    protected String getDescription() {
        return "\u95ea\u5c4f-\u5207\u6362\u95ea\u5c4f(\u4e00\u5c4f)";
    }

    @Override
    protected String getSecondPosId() {
        return "YOUR_SECOND_SPLASH_POS_ID";
    }


}
