/*
 * A loading indicator dialog that inflates to_dialog_loading_layout at wrap-content size and
 * cannot be cancelled by touching outside it. show12 builds one and shows it through the base
 * class's per-manager queue.
 */
package app.dialog;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

public class LoadingDialog extends BaseDialogFragment {

    public static LoadingDialog show12(FragmentManager fragmentManager) {
        LoadingDialog loadingDialog = new LoadingDialog();
        // show goes through the queue, so the dialog may stay queued until the dialog now on this
        // manager is dismissed.
        loadingDialog.show(fragmentManager);
        return loadingDialog;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // The dialog stays open when the user taps outside it, so the caller has to dismiss it.
        return false;
    }
}
