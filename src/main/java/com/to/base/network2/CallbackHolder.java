/*
 * Lets an object be given the Callback2 that its results of type T are delivered to.
 */
package com.to.base.network2;

public interface CallbackHolder<T> {
    void setCallback(Callback2<T> callback);
}
