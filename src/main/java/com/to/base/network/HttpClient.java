/*
 * Runs asynchronous GET requests on one shared OkHttp client and hands each outcome to an
 * HttpCallback on the main thread. The body is read fully on OkHttp's worker thread before
 * posting, so the callback gets a finished string. Every failure arrives as a message text.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP GET requests whose body comes back as text on the main thread.
 */
public class HttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, final HttpCallback<String> callback) {
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                MAIN.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // A missing body counts as an empty string; a read error closes the response
                    // and reports a failure instead.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    response.close();
                    MAIN.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
                    return;
                }
                final int code = response.code();
                response.close();
                if (response.isSuccessful()) {
                    MAIN.post(() -> callback.onSuccess(body));
                } else {
                    // Non-2xx replies report only the status, for example "http 404", and the body
                    // is dropped.
                    MAIN.post(() -> callback.onFailure("http " + code));
                }
            }
        });
    }
}
