// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the short-video content page, a fragment
// listing a few plain placeholder items.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import standin.StandInAds;

public class KsContentPage {
    private static final int ITEMS = 3;

    KsContentPage() {
    }

    public void setAddSubEnable(boolean enable) {
    }

    public Fragment getFragment() {
        return new ContentFragment();
    }

    public static class ContentFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            // Three local text items stand in for the online short-video feed that the real
            // content page plays.
            for (int i = 1; i <= ITEMS; i++) {
                TextView item = StandInAds.placeholder(inflater.getContext(), "Kuaishou");
                item.setText("Kuaishou video " + i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.bottomMargin = 8;
                list.addView(item, params);
            }
            ScrollView scroll = new ScrollView(inflater.getContext());
            scroll.addView(list);
            return scroll;
        }
    }
}
