/*
 * Generic listener delivering a value of type T, plus an error-message hook.
 */
package app.withdraw.data;

public interface ValueCallback<T> {

    void onValue(T t);
    void onError(String error);

}
