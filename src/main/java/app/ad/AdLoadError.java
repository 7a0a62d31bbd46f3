/*
 * Holds the details of one failed ad load: a type, an error code and message, and optionally a
 * platform-level code and message. It can be built in two ways. One copies all four code and
 * message fields from an SDK AdError and fixes the type at 2. The other takes an explicit type,
 * code and message and leaves the platform fields null. Once built, the instance cannot be
 * changed.
 */
package app.ad;

import androidx.annotation.NonNull;

import app.ads.core.model.AdError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdLoadError {
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    public static final int TYPE_PLATFORM = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_ONE = 1;

    private int type;
    private String errorCode;
    private String errorMsg;
    private String platformCode;
    private String platformMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMsg() {
        return platformMsg;
    }

    public int getErrorType() {
        return type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    @Override
    public String toString() {
        return "errorCode: " + errorCode + " errorMsg: " + errorMsg
                + "platformCode: " + platformCode + "platformMsg: " + platformMsg;
    }

    public AdLoadError(final AdError error) {
        // Always 2 here, which equals TYPE_PLATFORM, so errors that come from the SDK report the
        // platform type.
        this.type = 2;
        this.errorCode = error.getErrorCode();
        this.errorMsg = error.getErrorMsg();
        this.platformCode = error.getPlatformCode();
        this.platformMsg = error.getPlatformMsg();
    }

    /**
     * platformCode and platformMsg stay null on this path, so getPlatformCode and getPlatformMsg
     * return null and toString prints "null" for both.
     */
    public AdLoadError(int errorType, String errorCode, String errorMsg) {
        this.type = errorType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
