/*
 * Builds ad adapter objects by reflection from a class name or a class object, calling the class's
 * no-argument constructor even when it is not public. createAdapterForConfig wraps createAdapter
 * for an ad info entry and turns any thrown failure into a null result, so its callers only need a
 * null check.
 */
package com.anythink.core.common.util;

import android.util.Log;

import com.anythink.core.common.adid.AdapterConfig;
import com.anythink.core.common.adid.LogTags;
import app.ads.model.AdDataHolder;
import app.ads.core.cache.AdCacheEntry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class AdapterLoader {
    /** The singleton. */
    protected static AdapterLoader instance = new AdapterLoader();

    /**
     * Creates an {@link AdDataHolder} instance using the supplied class name
     */
    public static AdDataHolder createAdapter(String adapterPath) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null name yields null with no lookup, while an unknown name throws
        // ClassNotFoundException out of Class.forName.
        if (adapterPath == null) {
            return null;
        }

        // asSubclass throws ClassCastException when the named class does not extend AdDataHolder.
        Class<? extends AdDataHolder> adapterClass = Class.forName(adapterPath).asSubclass(AdDataHolder.class);
        if (adapterClass == null) {
            Log.w(LogTags.TAG, "can not find adapter");
        }

        Constructor<? extends AdDataHolder> c = adapterClass.getDeclaredConstructor();
        // Lets private or package-private no-argument constructors be called, while a class with
        // none fails with NoSuchMethodException.
        c.setAccessible(true);
        return (AdDataHolder) c.newInstance();
    }

    /**
     * Creates an {@link AdDataHolder} instance using the supplied class
     */
    @SuppressWarnings("unchecked")
    private static AdDataHolder createAdapterFromClass(Class<? extends AdapterConfig> dynamicClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (dynamicClass == null) {
            Log.w(LogTags.TAG, "can not find adapter");
        }

        Constructor<? extends AdapterConfig> c = dynamicClass.getDeclaredConstructor();
        c.setAccessible(true);
        return (AdDataHolder) c.newInstance();
    }

    /**
     * Creates the adapter named by the given ad info, or returns null on failure.
     */
    public static AdDataHolder createAdapterForConfig(AdCacheEntry.AdInfo adInfo) {
        try {
            return createAdapter(adInfo.adapterClass);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
