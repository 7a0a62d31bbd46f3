/*
 * Uses LogoutDialog's centered layout and sizing, and its own factory so that callers get a
 * ConfirmDialog instance.
 */
package com.lanlevio.cleaner.v.dialog;

import androidx.fragment.app.FragmentManager;

public class ConfirmDialog extends LogoutDialog {

    public static void showWithBuilder(FragmentManager manager, DialogBuilder builder, ButtonCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setBuilder(builder);
        dialog.setCallback(callback);
        dialog.display(manager);
    }
}
