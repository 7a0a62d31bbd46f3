/*
 * Holds an id, an icon resource, a label and an item count for one app entry.
 */
package com.lanlevio.cleaner.model.clean;

public class AppEntry {

    public int id;
    public int iconRes;
    public String label;

    public int count;

    public AppEntry(int id, int iconRes, String label, int count) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
        this.count = count;
    }
}
