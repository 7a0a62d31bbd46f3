package com.lib.common.bus;

/**
 * 通用类，通过持有的 value 值，作为标识
 *
 * @param <T> 要传输的对象
 */
public class IndexedValue<T> {

    /**
     * value is the identifier subscribers match on (getIndex). payload (getValue) stays null when
     * the one-argument constructor is used.
     */
    private int value;
    private T payload;

    public IndexedValue(int value) {
        this.value = value;
    }

    public T getValue() {
        return payload;
    }

    public int getIndex() {
        return value;
    }

    public void setIndex(int value) {
        this.value = value;
    }

    public IndexedValue(int value, T payload) {
        this.value = value;
        this.payload = payload;
    }

    public void setValue(T payload) {
        this.payload = payload;
    }
}
