/*
 * Holds the shared placement fields: ad source settings, an enabled flag and a name.
 */
package com.anythink.core.common;

import app.ads.model.AdSourceInfo;

public abstract class AbstractPlacementConfig {

    public AdSourceInfo settings;

    public boolean enabled;

    public String placementName;

}
