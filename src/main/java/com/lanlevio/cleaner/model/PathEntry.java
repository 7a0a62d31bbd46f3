/*
 * Holds a path, its size and a selection flag.
 */
package com.lanlevio.cleaner.model;

public class PathEntry {

    public String path;
    public long size;
    public boolean selected;

    public PathEntry(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }

    /**
     * Compares paths only, so size and selection play no part in equality.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof PathEntry && ((PathEntry) obj).path.equals(path);
    }
}
