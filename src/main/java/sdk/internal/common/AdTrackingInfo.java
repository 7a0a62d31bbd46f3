package sdk.internal.common;

/**
 * What a tracking report of an offer ad carries: its request id and the scenario.
 */
public class AdTrackingInfo {
    public final String requestId;
    public final String scenario;

    public AdTrackingInfo(String requestId, String scenario) {
        this.requestId = requestId;
        this.scenario = scenario;
    }
}
