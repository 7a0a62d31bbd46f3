/*
 * Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding), which is not served
 * here: it holds the inflated root and the lifecycle owner. No layout in this app declares data
 * binding expressions, so there is nothing to bind.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public class ViewDataBinding {
    private View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void unbind() {
        lifecycleOwner = null;
    }
}
