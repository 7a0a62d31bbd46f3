package com.to.base.network;

/**
 * Answer of an HttpClient request, delivered on the main thread.
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailure(String errorMsg);
}
