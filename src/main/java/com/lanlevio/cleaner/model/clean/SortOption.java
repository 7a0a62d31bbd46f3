/*
 * Pairs a sort id with a display label. The SORT_ constants number the newest, oldest,
 * largest-size and smallest-size orderings from 1 to 4.
 */
package com.lanlevio.cleaner.model.clean;

public class SortOption {
    public static final int SORT_NEWEST = 1;
    public static final int SORT_OLDEST = 2;
    public static final int SORT_MAX_SIZE = 3;
    public static final int SORT_MIN_SIZE = 4;

    private int id;

    private String label;

    public SortOption(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
