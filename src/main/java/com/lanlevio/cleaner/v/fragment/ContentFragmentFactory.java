/*
 * Builds a content-page fragment from the KsAdSDK load manager for a fixed scene id. It returns
 * null when the SDK has no load manager, so callers must handle a null fragment.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.to.base.common.Logger;

public class ContentFragmentFactory {

  private static final String VIDEO_CONTENT_TAG = "VIDEO_CONTENT";

  public Fragment createFragment(Activity context) {
    Logger.debug(VIDEO_CONTENT_TAG, "getFragment");
    KsScene scene = new KsScene.Builder(5059003568L).build();
    if (KsAdSDK.getLoadManager() == null) {
      return null;
    }
    KsContentPage page = KsAdSDK.getLoadManager().loadContentPage(scene);
    page.setAddSubEnable(true);
    return page.getFragment();
  }
}
