/*
 * Contract for device setup, offer click handling and request body filling, which callers use
 * without knowing the implementation.
 */
package app.ads.model;

import android.content.Context;

import app.ads.core.data.ConsentConfig;

import com.anythink.core.common.config.h;
import com.anythink.core.common.config.i;

import org.json.JSONObject;

public interface OfferBridge {
    void initDeviceInfo(Context context);

    /**
     * The implementation decides whether and when to run fireClick.
     */
    void handleOfferClick(Context context,
                          i adInfo,
                          h config,
                          String tag,
                          String ua,
                          Runnable fireClick);

    void fillRequestData(JSONObject reqBody,
                         ConsentConfig consentConfig2);
}
