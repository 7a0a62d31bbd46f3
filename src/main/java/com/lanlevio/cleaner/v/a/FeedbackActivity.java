/*
 * Collects a feedback report (type, problem text, contact details and any picked screenshots) and
 * sends it with ToSdkApi. A picked image is copied on a background executor: its path is resolved,
 * checked for duplicates, re-encoded as JPEG into app storage and size-checked. The copy is then
 * recorded in screenshotPaths, shown in the list and uploaded; a successful upload replaces the
 * recorded path with a URL, and a failed one removes it. Workers, upload callbacks and UI handlers
 * all touch screenshotPaths, so every access locks on it, while adapter and text updates are
 * posted to the main thread.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import withdraw.manager.CosUploadHelper;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.view.adapter.ScreenshotAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.concurrent.ThreadFactoryBuilder;
import com.lib.common.utils.ClickThrottle;
import com.lib.common.utils.FileUtils;
import com.to.base.common.MachineUtils;
import com.lib.common.utils.ScreenUtils2;
import com.to.base.common.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.network2.Callback2;
import com.to.tosdk.ToSdkApi;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.OnScreenshotListener {
    /**
     * Limit on the re-encoded JPEG: 2 * 1024 * 1024 = 2,097,152 bytes. A file of exactly that size
     * is already rejected.
     */
    private static final long MAX_IMAGE_SIZE = 2 * 1024 * 1024;
    /**
     * Problem text of 500 characters passes; 501 characters is rejected in submitFeedback.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 500;
    /**
     * Tags the image-picker request, so onActivityResult ignores results from other requests.
     */
    private static final int REQUEST_PICK_IMAGE = 999;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.et_problem)
    TextView mEtProblem;
    @BindView(R.id.et_contact_details)
    TextView mEtContactDetails;
    @BindView(R.id.tv_screenshot)
    TextView mTvScreenshot;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private ScreenshotAdapter screenshotAdapter;
    /**
     * The key is the local copy's path. The value starts as that same path and becomes the URL
     * after a successful upload. Keys also serve as the duplicate check, so two sources with the
     * same file name count as one screenshot.
     */
    private ArrayMap<String, String> screenshotPaths = new ArrayMap<>();//图片本地path,对应后台返回URL
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first pick, and shut down and nulled in onDestroy.
     */
    private ExecutorService copyExecutor;
    /**
     * Zero-based spinner position, submitted as position + 1.
     */
    private int selectedTypeIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onAddClick() {
        requestStoragePermission();
    }

    /**
     * Only a granted permission opens the system picker for any image type; a denial does nothing
     * further.
     */
    private void requestStoragePermission() {
        addDisposable(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_PICK_IMAGE);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires RESULT_OK, this request code and a non-null intent, so a cancelled pick is
        // ignored.
        if (Activity.RESULT_OK == resultCode && REQUEST_PICK_IMAGE == requestCode && data != null) {
            Uri uri = data.getData();
            copyScreenshot(uri);
        }
    }

    @OnClick(R.id.btn_submit)
    @SensorsDataInstrumented
    public void onClick(View view) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutdown lets a running copy finish. Nulling the field makes compressScreenshot skip
        // deletion from then on.
        if (copyExecutor != null) {
            copyExecutor.shutdown();
            copyExecutor = null;
        }
        // Discards list and counter updates posted from workers or callbacks, so they never reach
        // the destroyed views.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void addScreenshot(final String path) {
        // Called from the copy worker, so the adapter and counter are updated on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screenshotAdapter.addScreenshot(path);
                updateScreenshotCount();
            }
        });
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Status bar colour 0 with alpha 0, with light mode switched on.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.setupHeader(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }
        });
        // Spinner entries come from R.array.feedback_type, and their order defines the numbers
        // sent as the feedback type.
        String[] split = getResources().getStringArray(R.array.feedback_type);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_feedback_select, split);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(arrayAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTypeIndex = position;
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts empty. Screenshots arrive only through addScreenshot, and the adapter reports add
        // taps and deletions back to this activity as its listener.
        screenshotAdapter = new ScreenshotAdapter(this, new ArrayList<String>());
        screenshotAdapter.setListener(this);
        mRecyclerView.setAdapter(screenshotAdapter);
    }

    private void copyScreenshot(final Uri uri) {
        if (copyExecutor == null) {
            // Behaves like a cached pool: no core threads and no queue capacity. Each task goes to
            // an idle thread or a new one, and idle threads end after 60 seconds.
            copyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
        }
        copyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A path that cannot be resolved ends the task silently, with no toast.
                    String pathResult = FileUtils.getPath(FeedbackActivity.this, uri);
                    if (TextUtils.isEmpty(pathResult)) {
                        return;
                    }
                    File file = new File(pathResult);
                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // Copies go into the OBB directory when it exists, otherwise into the external
                    // storage root. The copy keeps the source file name, so /DCIM/a.png and
                    // /Download/a.png both become <dir>/a.png.
                    if (getObbDir() != null) {
                        dirPath = getObbDir().getAbsolutePath();
                    }
                    String targetPath = dirPath + File.separator + file.getName();
                    boolean exists;
                    synchronized (screenshotPaths) {
                        exists = screenshotPaths.containsKey(targetPath);
                    }
                    if (exists) {
                        ToastUtils.showToast(R.string.screenshot_exists);
                        return;
                    }
                    Bitmap bitmap = FileUtils.decodeBitmapFile(pathResult);
                    if (bitmap == null) {
                        ToastUtils.showToast(R.string.screenshot_format);
                        return;
                    }
                    // Re-encodes at JPEG quality 80 whatever the source format, then measures the
                    // written file. An oversized copy is deleted before the user is told.
                    FileUtils.saveBitmap(bitmap, targetPath, 80, Bitmap.CompressFormat.JPEG);
                    File target = new File(targetPath);
                    if (target.length() >= MAX_IMAGE_SIZE) {
                        FileUtils.deleteFile(target);
                        ToastUtils.showToast(R.string.screenshot_size);
                        return;
                    }
                    boolean added;
                    // Checked again under the same lock as the insert, because another worker may
                    // have added the same target path while this one was decoding. Only the first
                    // worker to get here keeps the entry.
                    synchronized (screenshotPaths) {
                        added = !screenshotPaths.containsKey(targetPath);
                        if (added) {
                            screenshotPaths.put(targetPath, targetPath);
                        }
                    }
                    if (!added) {
                        ToastUtils.showToast(R.string.screenshot_exists);
                        return;
                    }
                    // The list entry is posted before the upload starts, so a later failure can
                    // remove it.
                    addScreenshot(targetPath);
                    uploadScreenshot(targetPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDelete(String path) {
        synchronized (screenshotPaths) {
            screenshotPaths.remove(path);
        }
        updateScreenshotCount();
    }

    private void compressScreenshot(final String path) {
        // Deletes the local copy on the executor. After onDestroy the executor is null, and the
        // file stays.
        if (copyExecutor != null) {
            copyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }
    }

    private void uploadScreenshot(final String path) {
        CosUploadHelper.upload2(this, path, new CosUploadHelper.UploadCallback() {

            @Override
            public void onSuccess3(String url) {
                // The URL is stored only if the entry was not deleted meanwhile, so a removed
                // screenshot is not brought back. The local copy is deleted once uploaded.
                synchronized (screenshotPaths) {
                    if (screenshotPaths.containsKey(path)) {
                        screenshotPaths.put(path, url);
                    }
                }
                compressScreenshot(path);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Removes the entry, so the failed screenshot is left out of the joined list.
                synchronized (screenshotPaths) {
                    if (screenshotPaths.containsKey(path)) {
                        screenshotPaths.remove(path);
                    }
                }
                // The screenshot is not sent, so it leaves the list too, and the user is told.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        screenshotAdapter.removeScreenshot(path);
                        updateScreenshotCount();
                        ToastUtils.showToast(R.string.screenshot_upload_failed);
                    }
                });
                compressScreenshot(path);
            }
        });
    }

    private void updateScreenshotCount() {
        int count = screenshotAdapter.getScreenshotCount();
        // Passes the adapter's current count and the fixed number 3 into the screenshot_current
        // text.
        mTvScreenshot.setText(getString(R.string.screenshot_current, count, 3));
    }

    private void submitFeedback() {
        // Continues only when ClickThrottle.isFastClick returns true; otherwise the tap is
        // dropped.
        if (!ClickThrottle.getInstance().isFastClick()) {
            return;
        }
        String problem = mEtProblem.getText().toString();
        String contactDetails = mEtContactDetails.getText().toString();
        // Checks run in this order, and each failure stops with its own toast: problem blank,
        // problem over 500, contact blank, no network. Whitespace-only input counts as blank.
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToast(R.string.plz_input_feedback);
            return;
        }
        if (problem.length() > MAX_DESCRIPTION_LENGTH) {
            ToastUtils.showToast(R.string.size_over_500);
            return;
        }
        if (TextUtils.isEmpty(contactDetails) || TextUtils.isEmpty(contactDetails.trim())) {
            ToastUtils.showToast(R.string.plz_input_contact_details);
            return;
        }
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.network_error);
            return;
        }

        // The type is sent one-based, so the first spinner entry (index 0) goes as "1".
        // Screenshots go as the joined map values.
        ToSdkApi.sendRequest(String.valueOf(selectedTypeIndex + 1), contactDetails, problem, joinScreenshotPaths(), new Callback2() {
            @Override
            public void onSuccess2(int statusCode, Object response) {
                onFeedbackSuccess(statusCode, (String) response);
            }

            @Override
            public void onFailure3(int statusCode, String errorMessage) {
                // The server's error message is shown as-is, and the form stays open for another
                // try.
                ToastUtils.showToast(errorMessage);
            }

            // On success the screen closes and then the success toast shows.
            public void onFeedbackSuccess(int statusCode, String response) {
                finish();
                ToastUtils.showToast(R.string.feedback_success);
            }
        });
    }

    /**
     * Joins the map's values with commas and no trailing comma: values u1 and u2 give "u1,u2", and
     * an empty map gives "". It iterates under the lock, so no worker or callback can change the
     * map mid-join.
     */
    private String joinScreenshotPaths() {
        StringBuilder stringBuilder = new StringBuilder();
        synchronized (screenshotPaths) {
            Iterator<String> iterator = screenshotPaths.values().iterator();
            while (iterator.hasNext()) {
                stringBuilder.append(iterator.next());
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        // Turns off the base class's tint; the status bar is styled in initAfterLayout instead.
        return false;
    }
}
