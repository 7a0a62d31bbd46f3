/*
 * Tracks the time of the last show per placement, or per unit-and-placement pair, in the SP_SDK
 * preference store. It compares the time elapsed since then with a pacing interval in
 * milliseconds. The record methods write the current time under a "pacing_" key, and the check
 * methods read it back, treating a missing value as 0. A stored time later than the current clock
 * is overwritten with the current time, and the check returns false.
 */
package implements_.implements_.double_.pacing;

import android.content.Context;

import com.anythink.core.common.adid.SdkConstants;
import com.anythink.core.common.adid.SdkContext;
import com.anythink.core.common.util.SharedPrefsHelper;
import com.anythink.core.common.void_.TaskRunner;

import app.ads.core.cache.AdCacheEntry;

public final class PacingManager
{
    private static PacingManager instance;
    private final String keyPrefix;

    public PacingManager()
    {
        this.keyPrefix = "pacing_";
    }

    public static PacingManager getInstance()
    {
        if (PacingManager.instance == null)
        {
            PacingManager.instance = new PacingManager();
        }
        return PacingManager.instance;
    }

    /**
     * Writes synchronously. Any exception, such as a missing context, is swallowed, so recording
     * never breaks the caller.
     */
    public static void recordTime(String placementId)
    {
        try
        {
            Context context = SdkContext.getInstance().getContext();
            final String tag = "pacing_" + placementId;
            SharedPrefsHelper.putLong(context, SdkConstants.SP_SDK, tag, System.currentTimeMillis());
        } catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Returns true while the last recorded time is less than the interval ago. With an interval of
     * 30000 ms, a record 10 s old gives true and one 40 s old gives false. A null entry gives
     * true, and an interval of -1 gives false.
     */
    public static boolean canShow(String placementId, AdCacheEntry adCacheEntry)
    {
        if (adCacheEntry == null)
        {
            return true;
        }
        if (adCacheEntry.getPacingInterval() == -1)
        {
            return false;
        }
        Context context = SdkContext.getInstance().getContext();
        final String tag = "pacing_" + placementId;
        // An unrecorded placement reads 0, so the elapsed time equals the current epoch time and
        // the result is false for any realistic interval.
        long longValue = SharedPrefsHelper.getLong2(context, SdkConstants.SP_SDK, tag, 0L);
        // Stored time lies in the future: store the current time instead
        if (System.currentTimeMillis() - longValue < 0L)
        {
            recordTime(placementId);
            return false;
        }
        return System.currentTimeMillis() - longValue < adCacheEntry.getPacingInterval();
    }

    /**
     * Performs the same write as recordTime, but on the task runner and keyed by unit id and
     * placement id. A check made right after this call may still read the old value.
     */
    public final void recordTimeAsync(String unitId, String placementId) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    Context context = SdkContext.getInstance().getContext();
                    final String key = "pacing_" + unitId + "_" + placementId;
                    SharedPrefsHelper.putLong(context, SdkConstants.SP_SDK, key, System.currentTimeMillis());
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Applies the same rules as canShow to the unit-and-placement key that recordTimeAsync writes.
     */
    public final boolean canShowPlacement(String unitId, AdCacheEntry.AdInfo ad) {
        if (ad == null) {
            return true;
        }

        if (ad.pacingInterval == -1) {
            return false;
        }

        Context context = SdkContext.getInstance().getContext();
        String keyName = "pacing_" + unitId + "_" + ad.placementId;
        long lastTime = SharedPrefsHelper.getLong2(context, SdkConstants.SP_SDK, keyName, 0L);

        // Stored time lies in the future: store the current time instead
        if (System.currentTimeMillis() - lastTime < 0L) {
            // The correction is written asynchronously, so this call returns before the stored
            // time is replaced.
            recordTimeAsync(unitId, ad.placementId);
            return false;
        } else {
            return System.currentTimeMillis() - lastTime < ad.pacingInterval;
        }
    }
}
