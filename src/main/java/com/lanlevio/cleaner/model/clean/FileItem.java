/*
 * Snapshot of one file-system entry taken at construction: absolute path, name, length and
 * modification time are read once from the File. It also carries mutable type, selection and
 * deletion flags. GroupManager files items into lists keyed by their type.
 */
package com.lanlevio.cleaner.model.clean;

import java.io.File;

public class FileItem {

    public static final int TYPE_DIRECTORY = 0;
    public static final int TYPE_FILE = 1;

    private int type = TYPE_DIRECTORY;
    private String name;
    private boolean deleted;
    private boolean selected;
    private String path;
    private long size;
    private long lastModified;

    public FileItem(File file) {
        this(TYPE_DIRECTORY, file);
    }

    public int getType() {
        return type;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getSize() {
        return size;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changing the type after the item was added to a GroupManager leaves it in its old list.
     */
    public void setType(int type) {
        this.type = type;
    }

    public FileItem(int type, File file) {
        this.type = type;

        path = file.getAbsolutePath();
        // File.length() gives 0 for a missing path, and none of these values update later.
        size = file.length();
        lastModified = file.lastModified();
        name = file.getName();
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
