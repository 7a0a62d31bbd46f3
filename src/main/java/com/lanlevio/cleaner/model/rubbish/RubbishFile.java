package com.lanlevio.cleaner.model.rubbish;

/**
 * One file found in a rubbish folder, with its size and whether it is selected for deletion.
 */
public class RubbishFile {
    public String path;
    public long size;
    public boolean selected;

    public RubbishFile(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
