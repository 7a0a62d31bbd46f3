/*
 * Receives a list outcome: onSuccess with the items, or onError with a code and message.
 */
package com.to.base.network2;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> list);

    void onError(int errorCode, String errorMsg);
}
