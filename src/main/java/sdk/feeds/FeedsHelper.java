package sdk.feeds;

import android.content.Context;

import app.aquery.AQuery;

/** Binds the news items shown on result pages (NativeCPUView.bind takes it as its AQuery). */
public class FeedsHelper extends AQuery {

    public FeedsHelper(Context context) {
        super(context);
    }
}
