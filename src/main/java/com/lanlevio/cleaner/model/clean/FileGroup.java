/*
 * Named list of FileItems with expanded and selected flags for a collapsible list group. It can
 * sum the sizes of all its files or of only the selected ones.
 */
package com.lanlevio.cleaner.model.clean;

import java.util.List;

public class FileGroup {

    private String name;
    private List<FileItem> files;
    /**
     * Both flags start false.
     */
    private boolean expanded;
    private boolean selected;

    public FileGroup(String name, List<FileItem> files) {
        this.name = name;
        this.files = files;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the sizes of only the files whose own flag is set; the group's selected flag is not
     * consulted.
     */
    public long getSelectedSize() {
        long size = 0;
        for (FileItem file : files) {
            if (file.isSelected()) {
                size += file.getSize();
            }
        }
        return size;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<FileItem> getFiles() {
        return files;
    }

    public void setFiles(List<FileItem> files) {
        this.files = files;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A group built with, or set to, a null list reports 0.
     */
    public long getTotalSize() {
        if (files == null) {
            return 0L;
        }
        long size = 0L;
        for (FileItem file : files) {
            size += file.getSize();
        }
        return size;
    }
}
