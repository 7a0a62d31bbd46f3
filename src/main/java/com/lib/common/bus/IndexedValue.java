package com.lib.common.bus;

/**
 * An event told apart by its index, with an optional value.
 */
public class IndexedValue<T> {
    private final int index;
    private final T value;

    public IndexedValue(int index) {
        this(index, null);
    }

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
