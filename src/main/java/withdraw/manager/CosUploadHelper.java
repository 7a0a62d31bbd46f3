/*
 * Uploads one local file to a fixed COS bucket and reports the outcome through UploadCallback.
 * upload2 validates its inputs, then starts an asynchronous upload on a TransferManager that is
 * built lazily on first use and shared afterwards. The object key comes from buildObjectKey. The
 * COS service gets temporary session credentials from CosCredentialProvider, which asks the app
 * server for a signature whenever the SDK needs new credentials. Validation failures reach the
 * callback before any upload begins; upload success or failure arrives later through the SDK
 * result listener.
 */
package withdraw.manager;

import android.content.Context;
import android.text.TextUtils;

import app.activity.ActivityStackManager;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.CosCredentialInfo;
import com.to.base.network2.NetworkResponse;
import com.to.base.network2.ServerApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CosUploadHelper {
    private static final String TAG = "TcCosHelper";
    private static final String REGION = "ap-guangzhou";
    private static final String BUCKET = "user-YOUR_APPID";
    /**
     * Built on the first getTransferManager call and reused by every later upload.
     */
    private static TransferManager transferManager;

    /**
     * Codes handed to UploadCallback.onError; each negative value names the check or stage that
     * stopped the upload.
     */
    public static final int RESULT_OK = 0;
    public static final int ERROR_INVALID_PATH = -1;
    public static final int ERROR_NOT_A_FILE = -2;
    public static final int ERROR_UPLOAD_FAILED = -3;
    public static final int ERROR_NO_NETWORK = -4;

    /**
     * Builds the client stack in order: a service config for REGION, the credential provider, a
     * CosXmlService, then a TransferManager with default transfer settings.
     */
    private static TransferManager getTransferManager() {
        if (transferManager == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();
            CosCredentialProvider credentialProvider = new CosCredentialProvider();
            // Uses the application object from ActivityStackManager rather than a caller's
            // context, because the cached service outlives any single upload call.
            CosXmlService cosXmlService = new CosXmlService(ActivityStackManager.getApplication(), serviceConfig, credentialProvider);
            // 初始化 TransferConfig，这里使用默认配置，如果需要定制，请参考 SDK 接口文档
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            //初始化 TransferManager
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }
        return transferManager;
    }


    /**
     * Checks run in a fixed order. A null context or callback only logs, since there is nowhere to
     * report. An empty path gives ERROR_INVALID_PATH, a directory or missing file gives
     * ERROR_NOT_A_FILE, and no network gives ERROR_NO_NETWORK. The method returns before the
     * upload finishes.
     */
    public static void upload2(final Context context, final String path, final UploadCallback callback) {
        if (context == null || callback == null) {
            Logger.debug("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            callback.onError(ERROR_INVALID_PATH, "path is null");
            return;
        }
        File file = new File(path);
        // For example, a path that names a folder, or a file that was already deleted, both yield
        // -2 without touching the network.
        if (file.isDirectory() || !file.exists()) {
            callback.onError(ERROR_NOT_A_FILE, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkAvailable(context)) {
            callback.onError(ERROR_NO_NETWORK, "network error");
            return;
        }
        Logger.debug("ToSdk", TAG, "file path = " + path);
        // Passing a null upload id asks the SDK for a new upload rather than resuming an earlier
        // one.
        COSXMLTask cosxmlTask = getTransferManager().upload(BUCKET, buildObjectKey(context), path, null);
        // The state and progress listeners only log; the caller hears nothing until the result
        // listener fires.
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Logger.debug("ToSdk", TAG, "onStateChanged : state = " + state);
            }
        });
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                Logger.debug("ToSdk", TAG, "onProgress : key = " + complete + " ||| target = " + target);
            }
        });
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Logger.debug("ToSdk", TAG, "onSuccess", "accessUrl = " + result.accessUrl);
                // The caller receives the SDK's accessUrl for the stored object.
                callback.onSuccess3(result.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Logger.debug("ToSdk", TAG, "onFail : ", "CosXmlClientException = " +
                        (clientException != null ? clientException.errorCode : -1) + "||" +
                        (clientException != null ? clientException.getMessage() : "unknown error"));
                Logger.debug("ToSdk", TAG, "onFail : ", "CosXmlServiceException = " +
                        (serviceException != null ? serviceException.toString() : "unknown error"));
                callback.onError(ERROR_UPLOAD_FAILED, clientException != null ? clientException.getMessage() : "unknown error");
            }
        });
    }

    /**
     * Produces image/feedback/<package>/<yyyyMMdd>/<machine id>/<millis><8 random chars>.
     * Locale.US keeps the date digits ASCII whatever the device locale. The random suffix
     * separates two uploads from one device in the same millisecond.
     */
    private static String buildObjectKey(Context context) {
        // image/feedback/包名/yyyyMMdd/机器码/时间戳+随机字符串
        return "image" + File.separator
                + "feedback" + File.separator
                + context.getPackageName() + File.separator
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + File.separator
                + MachineUtils.getMachineId(context) + File.separator
                + System.currentTimeMillis() + RandomStrings.randomString(8);
    }

    /**
     * onError can also be called synchronously on the caller's thread, for the validation codes.
     */
    public interface UploadCallback {
        void onSuccess3(String url);

        void onError(int code, String message);
    }

    /**
     * Called by the SDK when it needs credentials. It builds them only if getCosSign returns a
     * response that is successful with total equal to 200, and its token parses to a
     * CosCredentialInfo that has a sign object. In every other case it returns null.
     */
    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            NetworkResponse response = ServerApi.getCosSign();
            if (response != null && response.isSuccess() && response.total == 200) {
                CosCredentialInfo credentialInfo = CosCredentialInfo.fromJson(response.token);
                if (credentialInfo != null && credentialInfo.getCosSignBo() != null) {
                    String secretId = credentialInfo.getCosSignBo().getSecretId();
                    String secretKey = credentialInfo.getCosSignBo().getSecretKey();
                    String sessionToken = credentialInfo.getCosSignBo().getSessionToken();
                    long expiredTime = credentialInfo.getExpiredTime();
                    long startTime = credentialInfo.getStartTime();
                    // Start time comes before expiry time here, matching the constructor's
                    // parameter order.
                    return new SessionQCloudCredentials(secretId, secretKey, sessionToken,
                            startTime, expiredTime);
                }
            }
            return null;
        }
    }
}
