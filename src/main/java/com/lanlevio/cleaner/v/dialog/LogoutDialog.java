/*
 * Reuses AlertDialogFragment's builder, callback and button handling with its own layout, a center
 * position, a center animation and a width of the screen width minus 60 dp. Centered, that width
 * leaves 30 dp on each side.
 */
package com.lanlevio.cleaner.v.dialog;

import android.view.Gravity;

import androidx.fragment.app.FragmentManager;

import com.lanlevio.cleaner.R;
import com.lib.common.utils.ScreenUtils;

public class LogoutDialog extends AlertDialogFragment {

    /**
     * Static method that hides the parent's; callers must call it on LogoutDialog to get this
     * layout and position.
     */
    public static void showWithBuilder(FragmentManager manager, DialogBuilder builder, ButtonCallback callback) {
        LogoutDialog dialog = new LogoutDialog();
        dialog.setBuilder(builder);
        dialog.setCallback(callback);
        dialog.display(manager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getWidth() {
        // Example: on a 1080 px wide screen at density 3, 60 dp rounds to 180 px, giving 900 px.
        return ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(60.0F);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
