/*
 * Downloads one URL asynchronously with OkHttp and saves the body into a directory, under the last
 * path segment of the URL. Progress, the finished file or an error message go to a
 * DownloadListener. download only enqueues the call and returns it at once, so the caller can
 * cancel it. All listener methods then run on OkHttp's callback thread, not the caller's. The
 * directory is created first, and only while external storage is mounted; the body is then
 * streamed in 2048-byte chunks.
 */
package com.lanlevio.cleaner.network;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Every method is called from OkHttp's background thread. onFailure2 receives either the
     * exception message or text such as "HTTP 404" for a non-success status.
     */
    public interface DownloadListener {
        void onComplete(File file);

        void onProgress(int progress);

        void onFailure2(String errorMsg);
    }

    private final OkHttpClient httpClient = new OkHttpClient();

    private FileDownloader() {
    }

    private String getFileName(String url) {
        int index = url.lastIndexOf("/") + 1;
        return url.substring(index);
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private static FileDownloader instance;

    public Call download(String url, final String dirPath, final DownloadListener listener) {
        final Request request = new Request.Builder().url(url).build();
        final Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure2(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                try {
                    createDirectory(dirPath);
                    inputStream = response.body().byteStream();
                    // 服务器返回错误状态时不保存响应内容
                    if (!response.isSuccessful()) {
                        listener.onFailure2("HTTP " + response.code());
                        return;
                    }
                    final long fileSize = response.body().contentLength();

                    long sum = 0;
                    File file = new File(dirPath, getFileName(url));
                    fos = new FileOutputStream(file);
                    // The loop ends at end of stream or once sum reaches the declared length. When
                    // contentLength is unknown it is -1, so sum never equals it and reading goes
                    // on to end of stream.
                    while (sum != fileSize && (len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is a percentage of the declared length: 1024 of 4096 bytes
                        // gives (int)(0.25 * 100) = 25.
                        int progress = (int) (sum * 1.0f / fileSize * 100);
                        listener.onProgress(progress);
                    }
                    // onComplete runs inside the try, so an exception thrown by the listener there
                    // is caught below and reported again through onFailure2.
                    fos.flush();
                    // 下载完成
                    listener.onComplete(file);
                } catch (Exception ex) {
                    listener.onFailure2(ex.getMessage());
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
        return call;
    }

    /**
     * When storage is not mounted nothing is created. A missing directory then makes the
     * FileOutputStream fail, which reaches the listener as onFailure2.
     */
    private void createDirectory(String dirPath) {
        // 如果目录不中存在，创建这个目录
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
