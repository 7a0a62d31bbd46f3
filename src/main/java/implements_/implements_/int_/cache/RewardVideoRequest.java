package implements_.implements_.int_.cache;

import android.content.Context;

import com.anythink.core.common.AbstractPlacementConfig;

import rewardvideo.ad.RewardVideoCallback;

/**
 * Parameters used for loading a reward video ad.
 */
public final class RewardVideoRequest extends AbstractPlacementConfig {
    /**
     * Package-private fields, set by code in this package.
     */
    Context context; //Runtime Context
    String unitId;
    String scene;
    RewardVideoCallback listener;
}
