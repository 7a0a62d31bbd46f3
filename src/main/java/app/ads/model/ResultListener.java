/*
 * Reports an operation's success, or its failure with a message.
 */
package app.ads.model;

public interface ResultListener {
    void onSuccess();
    void onError(String error);
}
