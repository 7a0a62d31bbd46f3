/*
 * Sends JSON POST requests whose body wraps the caller's parameters in a signed metadata envelope,
 * then reads the server's status and encrypted data. postAsync and postAsyncWithRetry wrap each
 * request in a RequestTask that runs on a shared thread pool, while postSync runs doPost on the
 * calling thread. doPost builds the envelope, signs it with buildSign and sends it; when the
 * server status is 200, it decrypts the "data" field with the static AES key and IV. RequestTask
 * posts each result to the main thread through the shared Handler, and after a failed response it
 * can schedule itself again with growing delays. setAesKeys and traceId are static state read by
 * every later request, so set them before sending.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.thread.factory.NamedThreadFactoryBuilder;
import com.to.base.common.Logger;
import com.to.base.common.RandomStrings;

/**
 * 网络请求工具，所有请求以 POST 方式发送，请求体中带有签名元数据
 *
 */
public final class HttpPostClient {
    static public String logTag = "http_post2";
    static public boolean debugMode = false;

    /**
     * Copied into the "traceId" metadata field of every request and so included in the signed set;
     * it stays empty unless assigned.
     */
    static public String traceId = "";

    static private String aesRespKey = "AES_RESP_KEY";
    static private String aesRespIv = "AES_RESP_IV";

    /**
     * Replaces the key and IV that doPost passes to AesUtil.decrypt. The change applies to every
     * response decrypted afterwards, including those of requests already queued.
     */
    static final public void setAesKeys( String key, String iv) {
        aesRespKey = key;
        aesRespIv = iv;
    }

    /**
     * The URL is requestUrl and serverPath joined with no separator, while serverPath alone goes
     * into the signed "api" field. retry decides whether failed responses are scheduled again.
     */
    static final public void postAsync(String requestUrl, String serverPath, boolean retry, Map<String, Object> params, Callback2<String> callback) {
        final RequestTask task = new RequestTask(requestUrl + serverPath, serverPath, params, retry, callback);
        enqueue(task);
    }

    static final public void postAsyncWithRetry(String requestUrl, String serverPath, Map<String, Object> params, Callback2<String> callback) {
        final RequestTask task = new RequestTask(requestUrl + serverPath, serverPath, params, true, callback);
        enqueue(task);
    }

    /**
     * Retries also go through this pool. Once its 1024-slot queue is full and 200 threads are
     * busy, the default abort policy makes execute throw RejectedExecutionException.
     */
    static final public void enqueue(RequestTask task) {
        executor.execute(task);  // 执行异步任务
    }

    /**
     * Blocks the calling thread for up to the 5 s connect and 8 s read timeouts, and never retries
     * or switches threads, so call it off the main thread. Its log id comes from the same counter
     * as the async tasks.
     */
    static final public NetworkResponse postSync(String requestUrl, String serverPath, Map<String, Object> params) {
        String logId = "【"+ requestCounter.incrementAndGet() + "】";
        return doPost(logId, requestUrl+serverPath, serverPath, params);
    }

    /**
     * Created when the class loads; every callback and retry timer runs on the main looper through
     * it.
     */
    static private Handler mainHandler = new Handler(Looper.getMainLooper());

    static private AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Five core threads serve the queue. Because the queue holds at most 1024 tasks, extra threads
     * (up to 200) start only once it is full, and with a zero keep-alive they end as soon as they
     * go idle.
     */
    static private ExecutorService executor = new ThreadPoolExecutor(5, 200, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024), new NamedThreadFactoryBuilder()
            .setNameFormat("http-pool-%d").build());

    /**
     * One asynchronous request. It keeps its own retryCount, so the same instance is submitted to
     * the pool again for each retry.
     */
    public final static class RequestTask implements Runnable {
        private String url;
        private String api;
        private Map<String, Object> params;
        private boolean retryEnabled;
        private Callback2<String> callback;

        private String logId;  // 用于跟随某一次请求打印同一个ID，方便查看某次请求，例如：【1】

        public RequestTask(String url, String api, Map<String, Object> params, boolean retry, Callback2<String> callback) {
            this.url = url;
            this.api = api;
            this.params = params;
            this.retryEnabled = retry;
            this.callback = callback;
            // The number is taken at construction, so a request keeps the same log id, such as
            // 【7】, across all its retries.
            this.logId = "【" + requestCounter.incrementAndGet() + "】";
        }

        public Map<String, Object> getParams() {
            return params;
        }

        @Override
        public void run() {
            // Runs on a pool thread. Only a response that isSuccess reports as failed can be
            // retried. A successful response whose server status is not 200 goes straight to
            // onFailure3 with response.data as the reason, without a retry.
            NetworkResponse response = doPost(logId, url, api, params);
            if (response.isSuccess()) {
                final int code = response.total;
                if (code == 200) {
                    deliverSuccess(code, response.token);
                } else {
                    deliverFailure(code, response.data);
                }
            } else {
                retryOrFail(response.code, response.message);
            }
        }

        int retryCount;  // 已经重试的次数

        /**
         * Delays in milliseconds before retries 1, 2 and 3. maxRetries follows the array length,
         * so adding an entry adds a retry.
         */
        static final int[] retryDelays = {5000, 10000, 30000};
        static final int maxRetries = retryDelays.length;

        /**
         * Example: the first failure has retryCount 0, so the task waits 5000 ms and logs
         * "5秒后进行第1次重试"; once the third retry has run, retryCount is 3 and the next failure is
         * delivered. The count is raised on the main thread inside the delayed runnable, just
         * before the task is submitted again.
         */
        private void retryOrFail(int code,  String message) {
            if (!retryEnabled || retryCount >= maxRetries) {  // 不具备重试
                deliverFailure(code, message);
                return;
            }
            int delay = retryDelays[retryCount];
            Logger.debug(logTag, logId, code, message, ""+delay/1000+"秒后进行第" + (retryCount+1) + "次重试");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    Logger.debug(logTag, logId, "开始第" + retryCount + "次重试");
                    executor.execute(RequestTask.this);
                }
            }, delay);

        }

        /**
         * Both deliver methods post to the main thread, so callbacks never run on the pool thread.
         * A null callback is allowed, and the result is then only logged.
         */
        private void deliverSuccess(final int code, final String data) {
            Logger.debug(logTag, logId, "response(decrypt)", "success", data);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onSuccess2(code, data);
                    }
                }
            });
        }

        private void deliverFailure(final int code, final String message) {
            Logger.debug(logTag, logId, "response", "fail", code, message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != callback) {
                        callback.onFailure3(code, message);
                    }
                }
            });
        }
    }

    /**
     * 同步执行请求，会阻塞调用线程，不支持重试
     * @return 服务端结果，成功时 data 已解密
     */
    static private final NetworkResponse doPost(String logId, String requestUrl, String serverPath, Map<String, Object> params) {
        // A null map is replaced by an empty one. A non-null map is changed in place: it gains
        // "linkFlag" and loses its null values, and the caller sees both changes.
        if(null == params) {
            params = new HashMap<>();
        }

        // null 值替换成默认字符串
        for(Map.Entry<String,Object> entry : params.entrySet()){
            final String key = entry.getKey();
            // Nulls become "" because JSONObject.put with a null value removes the key, which
            // would drop the parameter from the body. Replacing the value of an existing key is
            // not a structural change, so this loop does not throw
            // ConcurrentModificationException.
            if (null == entry.getValue()) {
                params.put(key, "");
            }
        }

        // Added before signing, so the flag is both signed and sent.
        params.put("linkFlag", "1");  // 固定参数
        HttpURLConnection conn = null;
        try {
            Logger.debug(logTag, logId, "URL", requestUrl);

            JSONObject metaObj = new JSONObject();  // 元数据，用于安全验证
            metaObj.put("api", serverPath);
            metaObj.put("caller", ServerApi.appId);
            // Eight random characters, upper-cased, give each request its own id; the time is the
            // epoch in milliseconds as a string.
            String requestId = RandomStrings.randomString(8);
            metaObj.put("requestId", requestId.toUpperCase());
            long time = System.currentTimeMillis();
            String timeStr = String.valueOf(time);
            metaObj.put("time", timeStr);
            metaObj.put("traceId", traceId);
            // The signature is computed before "sign" and "param" are added, so neither is part of
            // the signed set. Moving either put above this line would change the signature.
            String sign = buildSign(metaObj, params);
            metaObj.put("sign", sign);

            JSONObject dataObj = new JSONObject();  // 数据对象
            final Set<Map.Entry<String, Object>> entries = params.entrySet();
            for (Map.Entry<String, Object> entry : entries) {// 添加请求参数
                dataObj.put(entry.getKey(), entry.getValue());
            }

            // Parameters are sent nested under "param", although the signature covered them
            // flattened next to the metadata fields.
            metaObj.put("param", dataObj);
            String json = metaObj.toString();

            Logger.debug(logTag, logId, "request", json);

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setRequestProperty("Content-Type", "application/json");  // 设置 Content-Type 请求头
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);  //5秒连接超时
            conn.setReadTimeout(8000);  //8秒读取超时
            conn.setDoInput(true); // 允许读取响应
            conn.setDoOutput(true); // 允许写入请求正文
            conn.setUseCaches(false);

            // 获取conn对应的输出流
            PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
            // 发送请求正文
            printWriter.write(json);
            // flush输出流的缓冲
            printWriter.flush();
            printWriter.close();
            // Only HTTP 200 reads the body. Any other status returns the HTTP code and message,
            // with server status -1 and no data.
            int responseCode = conn.getResponseCode();  // 响应码不一定是 200
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer strBuffer = new StringBuffer();
                // readLine drops line terminators, so a multi-line body is joined into one line
                // before JSON parsing.
                for (String line = null; (line = br.readLine()) != null; ) {
                    strBuffer.append(line);
                }
                br.close();
                is.close();
                JSONObject resObj = new JSONObject(strBuffer.toString());
                int total = resObj.optInt("status");
                final String msg = resObj.optString("msg");  // 错误时候用到

                String decryptData = null;
                // For any status other than 200, decryptData stays null and msg carries the
                // server's error text.
                if (total == 200) {  // 这个 code 是服务端返回的，不是 http 的 code
                    String data = resObj.optString("data");
                    Logger.debug(logTag, logId, "data before decrypt", data);
                    decryptData = AesUtil.decrypt(data, aesRespKey, aesRespIv);
                }
                return new NetworkResponse(responseCode, null, total, msg, decryptData);
            } else {  // 响应码不一定是 200 的情况，如 404
                return new NetworkResponse(responseCode, conn.getResponseMessage(), -1, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a timeout or a body that is not JSON, becomes code -1 with
            // the exception's message.
            return new NetworkResponse(-1, e.getMessage(), -1, null, null);
        } finally {
            // Runs on every path, including the returns inside the try.
            if (null != conn) {
                conn.disconnect();
            }
        }
    }

    /**
     * 构建 post 签名
     */
    static private String buildSign(JSONObject metaObj, Map<String, Object> params) {
        // Merges the metadata first and the parameters second. A parameter whose key matches a
        // metadata field such as "time" overrides it in the signed set only; the metadata that is
        // sent keeps its own value.
        Map<String, Object> signParams = new HashMap<>();  // 组装需要签名的参数
        final Iterator<String> keys = metaObj.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = metaObj.opt(key);
            signParams.put(key, value);
        }

        if (null != params && !params.isEmpty()) {
            signParams.putAll(params);
        }
        return SignUtil.sign(signParams, ServerApi.pathSuffix);
    }
}
