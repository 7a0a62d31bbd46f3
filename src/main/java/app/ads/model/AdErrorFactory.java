package app.ads.model;

import app.ads.core.model.AdError;

/**
 * Builds the mediation's errors: its own code and message, with the network's code behind it.
 */
public final class AdErrorFactory {

    private AdErrorFactory() {
    }

    public static AdError create(String code, String platformCode, String message) {
        return new AdError(code, message, platformCode, "");
    }

    public static AdError createError(String code, String platformCode, String message) {
        return create(code, platformCode, message);
    }
}
