/*
 * Carries a string key, a long size and an enabled flag, all public and mutable.
 */
package com.lanlevio.cleaner.function.model;

public class StatEvent {

    public String key;
    public long size;
    public boolean enabled;



    /**
     * The enable argument is stored in the enabled field.
     */
    public StatEvent(String key, long size, boolean enable) {
        this.size = size;
        this.key = key;
        this.enabled = enable;
    }

}
