/*
 * A process-wide singleton facade that forwards each ad load, preload and config lookup to a
 * single AdManagerImpl. Every call is gated by a flag that only init() sets. Before init(), load
 * and preload calls return without doing anything and lookups return null. Callers must call
 * init() first, or their listeners are never called back.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import ad.manager.AdManagerImpl;
import ad.splash.SplashFinishListener;
import ads.banner.BannerCallbackAdapter;
import ads.interstitial.InterstitialCallbackAdapter;
import ads.nativead.NativeAdListener;
import ads.reward.callback.RewardVideoCallbackAdapter;
import action.callback.AdActionListener;

import java.util.List;

public class AdManager {
    public static final String TAG = "ToAdManager";
    /**
     * Set only after impl.init() returns normally, so if that call throws, every later call keeps
     * being ignored.
     */
    private boolean initialized;
    /**
     * Created together with the singleton, so it exists even before init() runs.
     */
    private AdManagerImpl impl = new AdManagerImpl();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        impl.init();
        initialized = true;
    }

    public void loadDrawVideoAd(Context context, AdParams adParams, AdActionListener listener) {
        // This early return skips the listener entirely, so a caller waiting for a success or
        // failure callback gets neither.
        if (!initialized) {
            return;
        }
        impl.loadDrawVideoAd(context, adParams, listener);
    }

    /**
     * Despite its name, this shows the exit ad through impl.showExitAd and hands it the splash
     * finish listener.
     */
    public void showDialog(Activity activity, SplashFinishListener listener) {
        if (!initialized) {
            return;
        }
        impl.showExitAd(activity, listener);
    }

    public void loadInterstitialAd(Context context, AdParams adParams, InterstitialCallbackAdapter listener) {
        if (!initialized) {
            return;
        }
        impl.loadInterstitialAd(context, adParams, listener);
    }

    public void preloadInterstitialAd(Context context, AdParams adParams) {
        if (!initialized) {
            return;
        }
        impl.preloadInterstitialAd(context, adParams);
    }

    public void loadNativeAd(Context context, AdParams adParams, NativeAdListener listener) {
        if (!initialized) {
            return;
        }
        impl.loadNativeAd(context, adParams, listener);
    }

    public void preloadNativeAd(Context context, AdParams adParams) {
        if (!initialized) {
            return;
        }
        impl.preloadNativeAd(context, adParams);
    }

    public void loadExpressAd(Context context, AdParams adParams, BannerCallbackAdapter listener) {
        if (!initialized) {
            return;
        }
        impl.loadExpressAd(context, adParams, listener);
    }

    public void preloadExpressAd(Context context, AdParams adParams) {
        if (!initialized) {
            return;
        }
        impl.preloadExpressAd(context, adParams);
    }

    public void loadRewardVideoAd(Context context, AdParams adParams, RewardVideoCallbackAdapter callback) {
        if (!initialized) {
            return;
        }
        impl.loadRewardVideoAd(context, adParams, callback);
    }

    public void preloadRewardVideoAd(Context context, AdParams adParams) {
        if (!initialized) {
            return;
        }
        impl.preloadRewardVideoAd(context, adParams);
    }

    /**
     * Here null can mean either that the manager is not initialized or that impl has no value for
     * the key; the caller cannot tell which.
     */
    public String getStringValue(String key) {
        if (!initialized) {
            return null;
        }
        return impl.getConfigString(key);
    }

    public String getPlatformName(String key) {
        if (!initialized) {
            return null;
        }
        return impl.getExtraValue(key);
    }

    /**
     * Returns the resolvers from impl.getAdInfoList; each one can choose between a new-user and an
     * old-user id.
     */
    public List<AdNameResolver> getTraceList(String key) {
        if (!initialized) {
            return null;
        }
        return impl.getAdInfoList(key);
    }

    public String getCachedValue(String key) {
        if (!initialized) {
            return null;
        }
        return impl.getExtraString(key);
    }

    /**
     * Holder is initialized on the first getInstance call, and JVM class initialization guarantees
     * a single instance without locking.
     */
    static final class Holder {
        static final AdManager INSTANCE = new AdManager();
    }
}
