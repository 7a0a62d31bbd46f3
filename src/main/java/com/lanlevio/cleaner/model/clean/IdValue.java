/*
 * Pairs an int id with a value of any type; neither can be reassigned after construction.
 */
package com.lanlevio.cleaner.model.clean;

public class IdValue<T> {
    private int id;
    private T value;

    public IdValue(int id, T value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public T getValue() {
        return value;
    }
}
