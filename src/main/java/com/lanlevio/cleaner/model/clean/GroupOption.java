/*
 * Pairs an option id with its display title; both are fixed at construction.
 */
package com.lanlevio.cleaner.model.clean;

public class GroupOption {
    private int id;
    private String title;

    public GroupOption(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
