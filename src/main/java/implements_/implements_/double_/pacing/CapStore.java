/*
 * Counts ad shows per placement inside a rolling time window and reports whether the configured
 * show count for that window has been reached. A singleton keeps one ShowCap per placement in a
 * concurrent map. Each entry is filled lazily from the SP_CAP preference store on first use, so
 * counts survive restarts while later reads come from memory. recordShow updates and persists the
 * count after each show, and isCapped only reads it.
 */
package implements_.implements_.double_.pacing;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.ShowCap;
import com.anythink.core.common.adid.SdkConstants;
import com.anythink.core.common.util.SharedPrefsHelper;

import app.ads.core.cache.AdCacheEntry;

import java.util.concurrent.ConcurrentHashMap;

public class CapStore {
    /**
     * Keyed by placement id. Once an entry is loaded, the stored preference string is not read
     * again for that placement.
     */
    ConcurrentHashMap<String, ShowCap> caps = new ConcurrentHashMap<>();
    private static CapStore instance = null;

    final String tag = CapStore.class.getSimpleName();
    public static synchronized CapStore getInstance() {
        if (instance == null) {
            instance = new CapStore();
        }
        return instance;
    }

    public final void recordShow(Context context, String placementId, AdCacheEntry adCacheEntry) {
        ShowCap capInfo = caps.get(placementId);
        if (null == capInfo) {
            String capInfoStr = SharedPrefsHelper.getString2(context, SdkConstants.SP_CAP, placementId, "");
            capInfo = new ShowCap();
            if (!TextUtils.isEmpty(capInfoStr)) {
                capInfo.parse(capInfoStr);
            }
            caps.put(placementId, capInfo);
        }

        // A new window starts at the first show after the previous window expires. With a window
        // of 60000 ms and a windowStart 70000 ms ago, the count restarts at zero and this show
        // makes it 1.
        if (System.currentTimeMillis() - capInfo.windowStart > adCacheEntry.getCapWindow()) {
            capInfo.windowStart = System.currentTimeMillis();
            capInfo.showCount = 0;
        }
        capInfo.showCount++;
        com.anythink.core.common.util.DebugLog.logDebug(tag, "After save load cap:" + placementId + ":" + capInfo.toString());
        SharedPrefsHelper.putString(context, SdkConstants.SP_CAP, placementId, capInfo.toString());
    }

    public final boolean isCapped(Context context, String placementId, AdCacheEntry adCacheEntry) {
        // A cap count of zero or below disables the cap, so no state is loaded.
        if (adCacheEntry.getCapCount() > 0) {
            ShowCap capInfo = caps.get(placementId);
            if (null == capInfo) {
                String capInfoStr = SharedPrefsHelper.getString2(context, SdkConstants.SP_CAP, placementId, "");
                capInfo = new ShowCap();
                if (!TextUtils.isEmpty(capInfoStr)) {
                    capInfo.parse(capInfoStr);
                }
                caps.put(placementId, capInfo);
            }
            com.anythink.core.common.util.DebugLog.logDebug(tag, "Load Cap info:" + placementId + ":" + capInfo.toString());
            // The placement is capped only while both conditions hold. With a cap of 3 and 3 shows
            // recorded 20 s into a 60 s window, this is true. Once the window has passed it turns
            // false, even before recordShow resets the count.
            return capInfo.showCount >= adCacheEntry.getCapCount() && (System.currentTimeMillis() - capInfo.windowStart <= adCacheEntry.getCapWindow());
        } else {
            return false;
        }
    }

}
