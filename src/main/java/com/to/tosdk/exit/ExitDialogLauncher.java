/*
 * Stores the caller's callback in a static field, then shows the exit dialog, whose buttons invoke
 * and clear it.
 */
package com.to.tosdk.exit;

import androidx.fragment.app.FragmentManager;

public class ExitDialogLauncher {

    public static ExitCallback callback;

    public static void show(FragmentManager fragmentManager, String adSceneId,
            ExitCallback exitCallback) {
        ExitDialogLauncher.callback = exitCallback;
        ExitDialog.showDialog(fragmentManager, adSceneId);
    }

}
