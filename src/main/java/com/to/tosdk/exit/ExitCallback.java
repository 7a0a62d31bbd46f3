/*
 * Receives the user's choice from the exit dialog: confirm or cancel.
 */
package com.to.tosdk.exit;

public interface ExitCallback {

    void onConfirm();

    void onCancel();

}
