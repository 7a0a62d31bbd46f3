package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback weakly, so a pending message does not keep an
 * activity alive.
 */
public class WeakHandler extends Handler {
    private final WeakReference<MessageCallback> callbackRef;

    public WeakHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }

    public interface MessageCallback {
        void handleMsg(Message msg);
    }
}
