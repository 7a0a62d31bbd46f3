/*
 * Gives the common library's path, bitmap and delete helpers the names the SDK calls; the
 * inherited static methods do all the work.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The SDK's file helpers, over the common library's FileUtils.
 */
public class FileUtils extends com.lib.common.utils.FileUtils {

    public static String getRealPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static Bitmap getBitmapFromPath(String path) {
        return decodeBitmapFile(path);
    }

    public static boolean deleteDir(String path) {
        return deletePath(path);
    }
}
