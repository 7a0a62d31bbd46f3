package com.anythink.core.common;

import app.ads.model.AdError2;

public final class ConfigStateException extends IllegalStateException {

    public AdError2 state;
    public String message;

    /**
     * The text is kept in the message field, not passed to the superclass, so getMessage() returns
     * null.
     */
    public ConfigStateException(AdError2 state, String message) {
        this.state = state;
        this.message = message;
    }

}
