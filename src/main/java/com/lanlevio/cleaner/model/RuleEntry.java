/*
 * Describes a rule by a type and a minimum and maximum size, with a selection flag that starts
 * cleared.
 */
package com.lanlevio.cleaner.model;

public class RuleEntry {
    public int ruleType;
    public int minSize;
    public int maxSize;
    public boolean selected = false;

    public RuleEntry(int ruleType, int minSize, int maxSize) {
        this.ruleType = ruleType;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }
}
