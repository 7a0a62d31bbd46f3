package com.lanlevio.cleaner.function.free;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.lanlevio.cleaner.function.model.FreeServiceConnectedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's accessibility service. Once the user enables it, it tells the permission page through
 * FreeServiceConnectedEvent.
 */
public class FreeService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        EventBus.getDefault().post(new FreeServiceConnectedEvent());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
