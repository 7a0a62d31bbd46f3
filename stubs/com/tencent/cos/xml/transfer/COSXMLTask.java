/*
 * Stand-in for the Tencent Cloud COS SDK (not served): one upload. The file is sent with an HTTP
 * PUT on a worker thread, signed with the credentials of the service's provider ("Authorization:
 * <secretId>:<hex HmacSHA1 of 'PUT\n/<bucket>/<key>'>", "x-cos-security-token: <token>"); the
 * listeners hear of the outcome on the main thread, also when they are set after it came.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class COSXMLTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferState state = TransferState.WAITING;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        deliver();
    }

    void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "cos-upload").start();
    }

    private void upload() {
        post(TransferState.IN_PROGRESS, null);
        String url = service.objectUrl(request.bucket, request.cosPath);
        File file = new File(srcPath);
        try {
            if (url == null) {
                throw new CosXmlClientException(-1, "no storage host (cleaner.cos.url)");
            }
            QCloudLifecycleCredentials credentials = service.credentialProvider.getCredentials();
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credentials.getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder signature = new StringBuilder();
            byte[] digest = mac.doFinal(("PUT\n/" + request.bucket + "/" + request.cosPath).getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                signature.append(String.format("%02x", b & 0xff));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", credentials.getSecretId() + ":" + signature);
            conn.setRequestProperty("x-cos-security-token", credentials.getToken());
            // The whole file goes in one fixed-length PUT; the real SDK splits large files into a
            // multipart upload.
            conn.setFixedLengthStreamingMode(file.length());
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                }
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            // Any status outside 2xx becomes a service exception with a fixed message; the real
            // SDK reads the error details from the server's response body.
            if (code / 100 != 2) {
                throw new CosXmlServiceException(code, "upload refused");
            }
            final long total = sent;
            // Progress is reported only once, after the response, with complete equal to target;
            // the real SDK reports it repeatedly while bytes are sent.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgress(total, total);
                    }
                }
            });
            CosXmlResult done = new CosXmlResult();
            done.accessUrl = url;
            result = done;
            post(TransferState.COMPLETED, null);
        } catch (CosXmlServiceException e) {
            serviceException = e;
            post(TransferState.FAILED, null);
        } catch (Exception e) {
            post(TransferState.FAILED, e instanceof CosXmlClientException ? (CosXmlClientException) e
                    : new CosXmlClientException(-1, String.valueOf(e.getMessage())));
        }
    }

    private void post(final TransferState newState, final CosXmlClientException failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                if (failure != null) {
                    clientException = failure;
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(newState);
                }
                deliver();
            }
        });
    }

    private void deliver() {
        if (resultListener == null || (state != TransferState.COMPLETED && state != TransferState.FAILED)) {
            return;
        }
        CosXmlResultListener listener = resultListener;
        resultListener = null;
        if (state == TransferState.COMPLETED) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }
}
