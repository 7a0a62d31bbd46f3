package sdk.internal.common;

/**
 * What a tracking report of an offer ad carries: its request id and the scenario.
 */
public class AdTrackingInfo {
    public final String requestId;
    public final String scenario;
    /** Size of the ad's view and the touches of a click on it, where the offer renderer knows them. */
    public int viewWidth;
    public int viewHeight;
    public Object clickRecord;

    public AdTrackingInfo(String requestId, String scenario) {
        this.requestId = requestId;
        this.scenario = scenario;
    }
}
