// Stand-in for the Anythink mediation SDK (com.anythink): the result of one bid: success, price,
// offer / ad-source ids and the failure message.
package com.anythink.core.common;

public class BidResult {
    /** Success. */
    public boolean success;
    public double price;
    public String offerId;
    public String affId;
    public String placementId;
    public String subId;
    /** Failure message. */
    public String errorMessage;

    public BidResult(boolean success, double price, String offerId, String affId, String placementId,
                     String subId, String message) {
        this.success = success;
        this.price = price;
        this.offerId = offerId;
        this.affId = affId;
        this.placementId = placementId;
        this.subId = subId;
        this.errorMessage = message;
    }
}
