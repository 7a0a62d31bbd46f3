// Stand-in for Baidu's content feed SDK (com.baidu.mobads.sdk.api, "CPU"): one feed item (news,
// image, video or ad). The defaults describe an empty item; items from NativeCPUManager fill them.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {

    /** "news", "image", "video" or "ad". */
    default String getType() {
        return null;
    }

    default String getTitle() {
        return null;
    }

    default String getAuthor() {
        return null;
    }

    /** "yyyy-MM-dd HH:mm". */
    default String getUpdateTime() {
        return null;
    }

    default int getPlayCounts() {
        return 0;
    }

    default List<String> getImageUrls() {
        return null;
    }

    default List<String> getSmallImageUrls() {
        return null;
    }

    default String getThumbUrl() {
        return null;
    }

    default String getBrandName() {
        return null;
    }

    default boolean isNeedDownloadApp() {
        return false;
    }

    default String getAppVersion() {
        return null;
    }

    default String getAppPublisher() {
        return null;
    }

    default String getAppPrivacyUrl() {
        return null;
    }

    default String getAppPermissionUrl() {
        return null;
    }

    /** Opens the item's landing page. */
    default void handleClick(View view) {
    }

    /** Reports the item seen. */
    default void onImpression(View view) {
    }
}
