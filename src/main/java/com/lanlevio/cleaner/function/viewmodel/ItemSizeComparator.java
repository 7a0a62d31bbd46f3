/*
 * Sorts PathEntry values by their size field, largest first, and keeps the PackageViewModel that
 * was passed to its constructor.
 */
package com.lanlevio.cleaner.function.viewmodel;

import com.lanlevio.cleaner.model.PathEntry;

import java.util.Comparator;

class ItemSizeComparator implements Comparator<PathEntry> {
    final PackageViewModel viewModel;

    ItemSizeComparator(PackageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int compare(PathEntry l, PathEntry r) {
        // Sorts by size, largest first. Equal sizes give 0.
        return r.size > l.size ? 1 : (r.size < l.size ? -1 : 0);
    }
}
