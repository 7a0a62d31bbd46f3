/*
 * An abstract Dialog that sets its content and window from overridable hooks. In onCreate it
 * inflates getLayoutId(), clears the window background, and applies the size, dim, gravity and
 * animation. It then sets touch-outside cancelling and, if asked, a back-key listener. Subclasses
 * only override the hooks, and the defaults are a wrap-content, centred dialog with 0.6 dim.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {

    private static final float DIM_AMOUNT = 0.6F;

    /**
     * This is the context given to the constructor, kept so that getActivity can cast it.
     */
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public Activity getActivity(){
        // This throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        return (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set before the window attributes are read and changed, and these then
        // apply to the window that now holds the layout.
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape and corners show, with
            // no default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWidth();
            params.height = getHeight();
            params.dimAmount = getDimAmount();// 背景黑暗度
            params.gravity = getGravity();
            window.setAttributes(params);
            // Returning 0 from getWindowAnimations keeps the theme's animations. Only a positive
            // style resource id replaces them.
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
        }

        setCanceledOnTouchOutside(isCancelableOnTouchOutside());

        if (isBackKeyDismissible()) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The listener returns true for back-key ACTION_DOWN, so that event is marked
                    // as consumed and never reaches the dialog's own key handling. All other keys
                    // and actions fall through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    /**
     * 设置布局文件
     * @return the layout id
     */
    @LayoutRes
    abstract protected int getLayoutId();

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isBackKeyDismissible() {
        return false;
    }

}
