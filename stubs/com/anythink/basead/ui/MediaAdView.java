// Stand-in for the Anythink mediation SDK (com.anythink): the media view of an offer (image or
// video, with a close button); the stand-in shows an empty view, clickable as a whole.
package com.anythink.basead.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.common.config.h;
import com.anythink.core.common.config.j;

import java.util.Collections;
import java.util.List;

public class MediaAdView extends FrameLayout {

    public interface CloseViewListener {
        void onClickCloseView();
    }

    public MediaAdView(Context context, h offer, j slot, boolean option, CloseViewListener closeListener) {
        super(context);
    }

    public void init(int width, int height) {
    }

    public List<View> getClickViews() {
        return Collections.singletonList(this);
    }
}
