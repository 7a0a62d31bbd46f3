/*
 * Unchecked exception that carries an AdError and its own message field; the superclass message
 * stays null.
 */
package com.anythink.core.common;

import app.ads.core.model.AdError;

public final class ConfigStateException extends IllegalStateException {

    public AdError state;
    public String message;

    public ConfigStateException(AdError state, String message) {
        this.state = state;
        this.message = message;
    }

}
