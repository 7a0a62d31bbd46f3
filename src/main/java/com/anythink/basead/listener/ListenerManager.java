/*
 * Process-wide registry that maps string keys to video playback listeners, so separate components
 * can share one callback object by passing only its key. Adding under an existing key replaces the
 * earlier listener. Looking up a missing key, or one already removed, returns null.
 */
package com.anythink.basead.listener;

import app.ads.core.model.AdError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ListenerManager {
    public static final String TAG = "b";

    public interface VideoListener extends Serializable {

        void onVideoPlayStart();

        void onVideoPlayFailed(AdError error);

        void onVideoPlayEnd();

        void onEndCardShow();

        void onEndCardClick();

        void onCountdownEnd();

        void onCloseButtonClick();

        void onMuteChanged(boolean isMute);
    }

    private Map<String, VideoListener> listeners = new HashMap<>(2);

    /**
     * The JVM initializes Holder only on the first getInstance call, so the single instance is
     * created on demand.
     */
    private static final class Holder {
        private static final ListenerManager INSTANCE = new ListenerManager();
    }

    public static ListenerManager getInstance() {
        return ListenerManager.Holder.INSTANCE;
    }

    private ListenerManager() {
    }

    public final void addListener(String listenerKey, VideoListener videoListener) {
        listeners.put(listenerKey, videoListener);
    }

    public final void removeListener(String listenerKey) {
        listeners.remove(listenerKey);
    }

    public final VideoListener getListener(String listenerKey) {
        return listeners.get(listenerKey);
    }
}
