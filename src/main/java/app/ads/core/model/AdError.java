package app.ads.core.model;

/**
 * An error reported by an ad network SDK: its own code and message, and the platform's code and
 * message behind it.
 */
public class AdError {
    private final String errorCode;
    private final String errorMsg;
    private final String platformCode;
    private final String platformMsg;

    public AdError(String errorCode, String errorMsg, String platformCode, String platformMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    @Override
    public String toString() {
        return "code: " + errorCode + " msg: " + errorMsg + " platformCode: " + platformCode
                + " platformMsg: " + platformMsg;
    }
}
