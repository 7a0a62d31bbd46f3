/*
 * Receives the lifecycle and result events of the app statement dialogs.
 */
package com.to.tosdk.statement;

public interface AppStatementCallback {
    void onShow();

    void onResult(boolean agree);

    void onDisagree();

    void onDismiss();

    void onClose();
}
