package com.lib.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * File helpers of the cleaner: sizes, deletes, the storage root and small bitmap files.
 */
public class FileUtils {
    private static final String NO_MEDIA = ".nomedia";

    /** The shared storage root, e.g. "/storage/emulated/0". */
    public static String getStorageRoot() {
        return getStorageDirectory().getAbsolutePath();
    }

    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** The external cache folder of a package: root/Android/data/pkg/cache. */
    public static String getDiskCacheDir(String packageName) {
        return getStorageRoot() + "/Android/data/" + packageName + "/cache";
    }

    /** Bytes of a file, or of every file under a folder; 0 when it does not exist. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** "0B", "512B", "1.5KB", "20.3MB", "1.2GB": base 1024, at most one decimal. */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.#");
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }

    /** Deletes a file or a whole folder; true when nothing is left at the path. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deletePath(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFileByPath(String path) {
        return deletePath(path);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    public static boolean isNoMediaFile(File file) {
        return file != null && NO_MEDIA.equalsIgnoreCase(file.getName());
    }

    /** The file path behind a file:// or content:// uri, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    public static Bitmap decodeBitmapFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Draws the drawable into a bitmap and stores it as PNG at path. */
    public static boolean saveDrawable(String path, Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return saveBitmap(bitmap, path, 100, Bitmap.CompressFormat.PNG);
    }
}
