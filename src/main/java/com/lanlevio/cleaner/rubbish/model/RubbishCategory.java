/*
 * Groups one kind of rubbish by app and derives flat entry lists and sizes from the groups each
 * time they are asked for, so nothing is cached. The group list is the caller's own and addGroup
 * writes into it, so it must be mutable.
 */
package com.lanlevio.cleaner.rubbish.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of rubbish (ad junk, app cache, APK files, residue ...) as a list of app groups.
 */
public class RubbishCategory {
    private final String name;
    private final List<RubbishGroup> groups;
    private boolean checked;
    private boolean expanded;

    public RubbishCategory(String name, List<RubbishGroup> groups) {
        this.name = name;
        this.groups = groups;
    }

    public String getName() {
        return name;
    }

    public List<RubbishGroup> getGroups() {
        return groups;
    }

    public void addGroup(RubbishGroup group) {
        groups.add(group);
    }

    /**
     * Builds a new list on each call, in group order; adding to it does not change the groups.
     */
    public List<RubbishEntity> getEntries() {
        List<RubbishEntity> entries = new ArrayList<>();
        for (RubbishGroup group : groups) {
            entries.addAll(group.getEntries());
        }
        return entries;
    }

    public long getTotalSize() {
        long size = 0;
        for (RubbishGroup group : groups) {
            size += group.getTotalSize();
        }
        return size;
    }

    /**
     * Takes a whole group's total once the group is checked, and ignores the category's own flag:
     * groups of 300 (checked) and 200 give 300.
     */
    public long getSelectedSize() {
        long size = 0;
        for (RubbishGroup group : groups) {
            if (group.isChecked()) {
                size += group.getTotalSize();
            }
        }
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
