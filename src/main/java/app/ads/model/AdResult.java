package app.ads.model;

import com.anythink.core.common.BidResult;

/**
 * Advertising result class - Encapsulates the results of the advertising operation for returning the raw operation results
 */
public class AdResult extends BidResult {
    /**
     * The constructor is private so results come only from the factories below.
     */
    private AdResult(boolean success, double t2, String offerId, String affId, String placementId, String subId, String message) {
        super(success, t2, offerId, affId, placementId, subId, message);
    }

    // Factory methods for returning raw results
    public static AdResult createSuccess(double t2, String offerId, String affId, String placementId) {
        // A plain success uses an empty subId, not null. Only failures carry null ids.
        return new AdResult(true, t2, offerId, affId, placementId, "", null);
    }

    public static AdResult createSuccessWithExtra(double t2, String offerId, String affId, String placementId, String subId) {
        return new AdResult(true, t2, offerId, affId, placementId, subId, null);
    }

    public static AdResult createFailure(String message) {
        // A failure sets t2 to 0 and all ids to null. Only message is meaningful.
        return new AdResult(false, 0, null, null,  null, null, message);
    }
}
