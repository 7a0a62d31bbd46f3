/*
 * Source of a fixed number of views, each built on demand by position.
 */
package withdraw.screencapture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CountedViewProvider {
    int getCount();

    View getView(int position, Context context, ViewGroup parent);
}
