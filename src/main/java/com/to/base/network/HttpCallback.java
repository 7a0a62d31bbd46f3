/*
 * Receives one request's result: either the data or an error message.
 */
package com.to.base.network;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailure(String errMsg);
}
