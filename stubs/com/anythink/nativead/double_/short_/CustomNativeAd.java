// Stand-in for the Anythink mediation SDK (com.anythink): the stand-in's own self-rendered native
// ad: plain texts and a placeholder as media view.
package com.anythink.nativead.double_.short_;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import standin.StandInAds;

public class CustomNativeAd {
    private final Context context;
    private ExtraInfo extraInfo;

    public CustomNativeAd(Context context) {
        this.context = context;
    }

    /** Extra render info: the view that closes the ad. */
    public static class ExtraInfo {
        private View closeView;

        public View getCloseView() {
            return closeView;
        }

        /** Builder of the extra info. */
        public static class Builder {
            private final ExtraInfo info = new ExtraInfo();

            /** setCloseView */
            public Builder setCloseView(View closeView) {
                info.closeView = closeView;
                return this;
            }

            /** build */
            public ExtraInfo build() {
                return info;
            }
        }
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public boolean isNativeExpress() {
        return false;
    }

    /**
     * Texts are fixed and image URLs are null in this stub, whereas an Anythink CustomNativeAd
     * returns the network's own ad content.
     */
    public String getTitle() {
        return "Anythink ad";
    }

    public String getDescriptionText() {
        return "A stand-in ad from Anythink";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "Anythink";
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(View parent, int width) {
        return StandInAds.placeholder(context, "Anythink");
    }
}
