package app.eventbus.util;

/**
 * 通用类，通过持有的 value 值，作为标识
 *
 * @param <T> 要传输的对象
 */
public class ValueHolder<T> {

    /**
     * value is the identifier subscribers match on. payload stays null when the one-argument
     * constructor is used.
     */
    private int value;
    private T payload;

    public ValueHolder(int value) {
        this.value = value;
    }

    public T getPayload() {
        return payload;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public ValueHolder(int value, T payload) {
        this.value = value;
        this.payload = payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
