package app.aquery;

import android.content.Context;

/** The feed views' view binder and image loader: the served android-query's AQuery. */
public class AQuery extends com.androidquery.AQuery {

    public AQuery(Context context) {
        super(context);
    }
}
