/*
 * ResourceEntry with an icon, a title and a selection flag; its description id stays -1.
 */
package com.lanlevio.cleaner.model;

public class SelectableResEntry extends ResourceEntry {

    public boolean selected;

    public SelectableResEntry(int iconRes, int titleRes, boolean selected) {
        super(iconRes, titleRes);
        this.selected = selected;
    }
}
