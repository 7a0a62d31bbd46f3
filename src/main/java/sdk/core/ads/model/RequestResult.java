package sdk.core.ads.model;

/**
 * The outcome of one ad-server request: its status code and message.
 */
public class RequestResult {
    private final int code;
    private final String message;

    public RequestResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
