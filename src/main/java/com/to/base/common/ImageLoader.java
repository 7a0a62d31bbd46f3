/*
 * Loads bitmaps from http(s) URLs or local file paths and caches them at two levels: a static
 * in-memory LruCache keyed by the uri string, and a static DiskLruCache keyed by the MD5 of the
 * uri. The display and load methods first call getBitmapFromCache, which checks memory and then
 * disk. On a miss they start a thread that calls getBitmap, stores the result in memory and posts
 * it to this instance's Handler. The Handler applies the bitmap to the weakly held ImageView and
 * the listener only if its url still equals currentUrl, so on one loader the latest request wins.
 * Only preloadBitmap writes to the disk cache.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import app.activity.ActivityStackManager;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    private static final String TAG = "ImageLoader";

    private static DiskLruCache diskCache;
    /**
     * The limit is counted in bytes because sizeOf returns getByteCount. For example, a 1000x1000
     * ARGB_8888 bitmap is 4,000,000 bytes, so two fit in the 10,485,760-byte limit and a third
     * evicts the least recently used entry.
     */
    private static LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    static {
        try {
            // The cache is opened once, when the class loads, with one value per entry and a 50
            // MiB cap. If opening throws, diskCache stays null and every disk read and write is
            // skipped.
            diskCache = DiskLruCache.open(getDiskCacheDir(ActivityStackManager.getApplication(), "ImageLoader"),
                    1, 1, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private ImageLoadListener listener;

    /**
     * Decodes value 0 of the entry stored under md5(uri) and also puts a hit into the memory
     * cache. It returns null on a miss, when the disk cache failed to open, or on an IOException.
     */
    private static Bitmap getBitmapFromDiskCache(String uri) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            if (diskCache != null) {
                String key = DeviceInfo.md5(uri);
                DiskLruCache.Snapshot snapshot = diskCache.get(key);
                if (snapshot != null) {
                    Logger.debug(TAG, "getBitmapFromDiskCache", "snapshot != null");
                    is = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }
                Logger.debug(TAG, "getBitmapFromDiskCache", "bitmap", bitmap);
            }
        } catch (IOException e) {
            Logger.error(TAG, "getBitmapFromDiskCache", e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            addBitmapToCache(uri, bitmap);
        }
        return bitmap;
    }

    /**
     * Returns null for a null or empty uri. Otherwise it tries memory first and then disk, so a
     * disk hit also fills memory for the next call.
     */
    public static Bitmap getBitmapFromCache(String uri) {
        Logger.debug(TAG, "getBitmapFromCache", uri);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        Bitmap bitmap = memoryCache.get(uri);
        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(uri);

            if (bitmap != null) {
                Logger.debug(TAG, "getBitmapFromCache", "diskLruCache");
                memoryCache.put(uri, bitmap);

            }

        } else {
            Logger.debug(TAG, "getBitmapFromCache", "lruCache");
        }

        if (bitmap != null) {
            Logger.debug(TAG, "getBitmapFromCache", "bitmap size", bitmap.getByteCount());
        }
        return bitmap;
    }

    /**
     * An entry already in memory is kept, so the first bitmap stored for a url wins. Null or empty
     * urls and null bitmaps are ignored, which lets callers pass a failed load through without
     * checking it.
     */
    public static synchronized void addBitmapToCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        Logger.debug(TAG, "addBitmapToCache", url);
        //添加到LruCache
        if (memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }

    }

    /**
     * Uses the external cache dir when external storage is mounted or not removable and that dir
     * exists; otherwise it falls back to the internal cache dir. uniqueName is added as a
     * subfolder, for example <cache>/ImageLoader.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * The weak reference keeps a pending download from holding the view alive. It starts out
     * empty, so the Handler's get() returns null until a view is set.
     */
    private WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
    /**
     * Holds the last url requested on this instance. The Handler uses it to drop results for older
     * requests.
     */
    private String currentUrl;

    /**
     * A cache hit is shown as it is, so it has rounded corners only if an earlier rounded load
     * filled the cache for this url. A failed download posts nothing and leaves the view
     * unchanged.
     */
    public void displayRoundedImage(ImageView imageView, String url) {
        currentUrl = url;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        imageViewRef = new WeakReference<>(imageView);

        new Thread(){
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = getBitmap(url);
                // Rounds with a 5dp radius converted to pixels. The rounded copy is what gets
                // cached under the url, so later plain loads of the same url also get rounded
                // corners.
                bitmap = toRoundedCorners(bitmap, ScreenUtils.dpToPxRounded(5.0F));
                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.getData().putString("url", url);
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Writes only when no entry exists yet for md5(url). Any exception is logged and ends the
     * write.
     */
    private static synchronized void addToDiskCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (bitmap == null) {
            return;
        }

        if (diskCache != null) {
            Logger.debug(TAG, "addToDiskCache", url);
            DiskLruCache.Snapshot snapshot = null;
            OutputStream os = null;
            String key = DeviceInfo.md5(url);
            try {
                snapshot = diskCache.get(key);
                if (snapshot == null) {
                    DiskLruCache.Editor editor = diskCache.edit(key);
                    // In DiskLruCache, edit returns null while another edit of the same key is in
                    // progress, so the write is skipped in that case.
                    if (editor != null) {
                        os = editor.newOutputStream(0);
                        // The extension is taken from the last dot in the url: "a.PNG" gives
                        // ".PNG", which is stored as PNG, and every other extension is stored as
                        // JPEG at quality 100. A url with no dot makes substring(-1) throw, so the
                        // exception handler runs and nothing is stored.
                        String fileType = url.substring(url.lastIndexOf("."));
                        bitmap.compress(".png".equalsIgnoreCase(fileType) ?
                                        Bitmap.CompressFormat.PNG :Bitmap.CompressFormat.JPEG,
                                100, os);
                        editor.commit();
                        os.close();
                    }
                } else {
                    InputStream is = snapshot.getInputStream(0);
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "addToDiskCache - " + e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
            Logger.debug(TAG, "addToDiskCache done");
        }
    }

    /**
     * Same flow as displayRoundedImage but without rounding. A failed download posts no message,
     * so the view keeps whatever it showed before.
     */
    public void displayImage(ImageView imageView, String url) {
        currentUrl = url;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        imageViewRef = new WeakReference<>(imageView);

        new Thread(){
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = getBitmap(url);

                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.getData().putString("url", url);
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    // 当前正在下载的图片列表
    private static List<String> loadingUrls = new ArrayList<>();

    // 通过开启一个线程，优先将后面的图片加载好，且在后台加载
    public void preloadBitmap(String uri, int width, int height) {
        // Returns early for an empty uri, a uri already in memory, or one already being preloaded.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (memoryCache.get(uri) != null) {
            return;
        }

        if (loadingUrls.contains(uri)) {
            return;
        }

        loadingUrls.add(uri);

        Logger.debug(TAG, "preloadBitmapToCache", uri);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A disk hit is promoted to memory inside getBitmapFromDiskCache. Only a disk miss
                // leads to a download, decoded at the requested size and then written to both
                // caches.
                if (getBitmapFromDiskCache(uri) == null) {
                    // 如果disk LruCache没有，才需要下载
                    Bitmap bitmap = getBitmapSized(uri, width, height);
                    if (bitmap != null) {
                        addBitmapToCache(uri, bitmap);
                        addToDiskCache(uri, bitmap);
                    }
                }

                // The uri is removed even when the load failed, so a later preload can try it
                // again.
                loadingUrls.remove(uri);
            }
        }).start();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructed the loader, and
     * that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results for any url other than the latest request, so a reused view does not
            // receive an old image.
            if (!TextUtils.equals(msg.getData().getString("url"), currentUrl)) {
                return;
            }
            // A null result means the image could not be loaded
            Object result = msg.obj;
            // Only displayImage with a listener and loadImage post a null result; the other paths
            // post nothing on failure.
            if (result == null) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            } else {
                Bitmap bitmap = (Bitmap)result;
                if (imageViewRef.get() != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onBitmapLoaded(bitmap);
                }
            }
        }
    };

    public interface ImageLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
        void onLoadFailed();
    }

    /**
     * The listener is stored per instance and replaced on each call. A cache hit is delivered
     * right away, and a miss is delivered through the Handler, including failures.
     */
    public void displayImage(ImageView imageView, String url, ImageLoadListener listener) {
        currentUrl = url;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (this.listener != null) {
                this.listener.onBitmapLoaded(bitmap);
            }
            return;
        }
        imageViewRef = new WeakReference<>(imageView);

        new Thread(){
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = getBitmap(url);

                Message message = Message.obtain();
                message.obj = bitmap;
                message.getData().putString("url", url);
                // A null bitmap is ignored by addBitmapToCache, so the message is still posted and
                // the Handler reports onLoadFailed.
                addBitmapToCache(url, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Like the listener variant of displayImage but sets no view. The result reaches the caller
     * only through the listener.
     */
    public void loadImage(String uri, ImageLoadListener listener) {
        currentUrl = uri;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(uri);
        if (bitmap != null) {
            if (this.listener != null) {
                this.listener.onBitmapLoaded(bitmap);
            }
            return;
        }
        new Thread(){
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = getBitmap(uri);

                Message message = Message.obtain();
                message.obj = bitmap;
                message.getData().putString("url", uri);
                addBitmapToCache(uri, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Sends a GET with a 5-second connect timeout and decodes only on HTTP 200; any other status
     * or any Throwable gives null. When both dimensions are positive, the whole body is buffered
     * so it can be decoded twice: first for bounds only, then with the computed sample size.
     */
    private Bitmap downloadBitmap(String url, int width, int height) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL actualUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)actualUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            int retCode = conn.getResponseCode();
            Logger.debug(TAG, width, height, "retCode = " + retCode, "url = " + url);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                if (width > 0 && height > 0) {
                    byte[] result = readStream(is);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(result, 0, result.length, options);
                    options.inSampleSize = calculateInSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                } else {
                    bitmap = BitmapFactory.decodeStream(is);
                }
                conn.disconnect();
                Logger.debug(TAG, "getNetworkBitmap", bitmap, url);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getNetworkBitmap", e);
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * The radius is in pixels, as passed to drawRoundRect. A failed load posts nothing, so the
     * listener is not called in that case.
     */
    public void loadRoundedImage(String uri, final float radius, ImageLoadListener listener) {
        currentUrl = uri;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(uri);
        if (bitmap != null) {
            this.listener.onBitmapLoaded(bitmap);
            return;
        }
        new Thread(){
            @Override
            public void run()
            {
                super.run();
                Bitmap bitmap = getBitmap(uri);
                bitmap = toRoundedCorners(bitmap, radius);
                if (bitmap != null) {
                    Message message = Message.obtain();
                    message.obj = bitmap;
                    message.getData().putString("url", uri);
                    addBitmapToCache(uri, bitmap);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Passing 0 for both sizes makes downloadBitmap decode at full size.
     */
    public Bitmap getBitmap(String uri) {
        return getBitmapSized(uri, 0, 0);
    }

    public Bitmap getBitmapSized(String uri, int width, int height) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        // The "http" prefix also matches https. Any other string is treated as a local file path,
        // and width and height are then not used.
        if (uri.startsWith("http")) {
            bitmap = downloadBitmap(uri, width, height);
        } else {
            bitmap = FileUtils.getBitmapFromPath(uri);
        }
        return bitmap;

    }

    /**
     * Reads in 1 KiB chunks until end of stream and closes the input before returning the bytes.
     */
    private byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        inputStream.close();
        bos.close();
        return bos.toByteArray();
    }

    // Picks the larger of the height and width ratios as the decode sample size
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth,
                                             int requestHeight) {
        int sampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Integer division means a 1500x1200 image requested at 1000x1000 gives 1 and 1, so it is
        // not reduced. A 4000x3000 image gives max(3, 4) = 4. The sample size stays 1 unless both
        // requested sizes are positive and the image is larger in at least one of them.
        if (requestWidth > 0 && requestHeight > 0) {
            if (height > requestHeight || width > requestWidth) {
                int heightSampleRate = height / requestHeight;
                int widthSampleRate = width / requestWidth;
                sampleSize = heightSampleRate > widthSampleRate ? heightSampleRate
                        : widthSampleRate;
            }
        }
        Logger.debug(TAG, "getBitmapSampleSize", sampleSize);
        return sampleSize;
    }

    /**
     * Returns null for a null input. Otherwise it returns a new ARGB_8888 bitmap the same size as
     * the input.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Paints an opaque rounded rectangle that serves as a mask. SRC_IN then draws the source
        // only where the mask is, so the corners stay transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedBitmap;
    }



}
