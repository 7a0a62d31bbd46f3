/*
 * Collects withdrawal feedback: a type chosen from a spinner, problem text, contact text and
 * optional screenshots. copyImageFromUri handles each picked image on a worker thread. It
 * recompresses the image to a JPEG in app storage, records it in imagePaths, adds it to the list
 * through the main handler and uploads it. The upload callback then replaces the map value with
 * the server path or removes the entry. imagePaths is shared by the UI thread, the workers and the
 * upload callbacks, so every access locks on it. submitFeedback refuses to send while any upload
 * is pending and sends the uploaded paths joined by commas.
 */
package app.lottery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.FileUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarUtil;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.FeedbackSuccessDialog;
import withdraw.manager.CosUploadHelper;
import withdraw.screencapture.ScreenCaptureAdapter;
import app.activity.ActivityStackManager;
import app.thread.factory.NamedThreadFactoryBuilder;
import app.user.info.UserInfoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提现反馈
 */
public class WithdrawFeedbackActivity extends BaseWithdrawActivity
    implements View.OnClickListener, ScreenCaptureAdapter.ScreenCaptureListener {

  /**
   * Compared with the untrimmed text length in submitFeedback.
   */
  private static final int MAX_CONTENT_LENGTH = 500;
  /**
   * 2 MiB (2 × 1024 × 1024 bytes); a compressed image of this size or larger is deleted and never
   * added.
   */
  private static final long MAX_IMAGE_SIZE = 2097152L;
  private TextView problemView;
  private TextView contactView;

  private TextView screenCaptureView;
  private ScreenCaptureAdapter imageAdapter;
  /**
   * Zero-based spinner position; it picks the hint and is sent to the server as position + 1.
   */
  private int selectedType;
  private static final int REQUEST_CODE_PICK_IMAGE = 0x02;
  private static final int REQUEST_CODE_STORAGE = 999;

  private Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Each entry is keyed by the local compressed file path. The value equals the key while the
   * upload runs and becomes the remote path after success, so key equal to value marks a pending
   * upload.
   */
  private ArrayMap<String/*压缩图片后的路径*/, String/*上传后返回的路径*/> imagePaths = new ArrayMap<>();
  /**
   * Created on the first image pick and shut down in onDestroy; it also runs the file deletions.
   */
  private ExecutorService copyExecutor;

  /**
   * Joins the map values in map order with commas; for example, two finished uploads give
   * "pathA,pathB". The lock is reentrant, so calling this from inside submitFeedback's locked
   * block does not block.
   */
  private String joinImagePaths() {
    synchronized (imagePaths) {
      Iterator<String> it = imagePaths.values().iterator();
      StringBuilder sb = new StringBuilder();
      while (it.hasNext()) {
        sb.append(it.next());
        if (it.hasNext()) {
          sb.append(",");
        }
      }
      return sb.toString();
    }
  }

  /**
   * The removed adapter item is the same local path that addImageToAdapter added, so it matches
   * the map key and drops that image from the submission.
   */
  @Override
  public void onItemRemoved(String data) {
    synchronized (imagePaths) {
      imagePaths.remove(data);
    }
    updateScreenCaptureCount();
  }

  /**
   * Position 3 (the fourth option) gets its own hint; every other type shares the default hint.
   */
  private void updateHint() {
    int strId;
    if (selectedType == 3) {
      strId = R.string.to_wd_input_problem2;
    } else {
      strId = R.string.to_wd_input_problem;
    }

    EditText editText = findViewById(R.id.et_problem);
    editText.setHint(strId);
  }

  /**
   * Without storage permission this only asks for it. onRequestPermissionsResult calls back here
   * once nothing was denied.
   */
  private void pickImage() {
    if (hasStoragePermission()) {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");

      startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    } else {
      ActivityCompat.requestPermissions(this, new String[]{
          Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
    }
  }

  /**
   * Checks run in this order, and each failure shows one toast and stops: repeated taps, blank
   * problem text, text over 500 characters, blank contact, no network, then any upload still
   * pending. Input made only of whitespace counts as blank.
   */
  private void submitFeedback() {
    if (DeviceInfo.isRapidCall()) {
      return;
    }

    String content = problemView.getText().toString();
    String contact = contactView.getText().toString();
    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
      ToastUtils.show(R.string.to_wd_plz_input_feedback);
      return;
    }

    if (content.length() > MAX_CONTENT_LENGTH) {
      ToastUtils.show(R.string.to_wd_size_over_500);
      return;
    }

    if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact.trim())) {
      ToastUtils.show(R.string.to_wd_plz_input_contact_details);
      return;
    }

    if (!MachineUtils.isNetworkConnected(ActivityStackManager.getApplication())) {
      ToastUtils.show(R.string.to_wd_network_error);
      return;
    }

    String token = UserInfoManager.getInstance().getToken();
    // Position 0 is sent as "1", position 1 as "2", and so on.
    String type = String.valueOf(selectedType + 1);

    String images;
    // The pending check and the join share one lock, so no upload callback can change the map
    // between them.
    synchronized (imagePaths) {
      for (int i = 0; i < imagePaths.size(); i++) {
        if (imagePaths.keyAt(i).equals(imagePaths.valueAt(i))) {
          ToastUtils.show(R.string.to_wd_screen_capture_uploading);
          return;
        }
      }
      images = joinImagePaths();
    }

    ServerApi.doFeedbackInfo(token, type, contact, content, images, new Callback2<String>() {
      @Override
      public void onSuccess2(int code, String msg) {
        // A reply that arrives after the screen has started closing shows no dialog.
        if (isFinishing()) {
          return;
        }

        FeedbackSuccessDialog.showDialog(getSupportFragmentManager());

      }

      @Override
      public void onFailure3(int code, String errMsg) {
        ToastUtils.showText(errMsg);
      }
    });

  }

  /**
   * Shows the current item count next to a fixed 3.
   */
  private void updateScreenCaptureCount() {
    int count = imageAdapter.getDataCount();
    screenCaptureView.setText(getString(R.string.to_wd_screen_capture_current, count, 3));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.to_activity_withdraw_feedback);

    StatusBarUtil.applyTranslucentMargin(this, 0, findViewById(R.id.fl_title));

    Spinner spinner = findViewById(R.id.spinner);

    // The order of this array defines selectedType, and so the submitted type and the hint choice.
    String[] feedbackOptionArray = getResources().getStringArray(R.array.to_wd_feedback_type);
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.to_item_feedback_select, feedbackOptionArray);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        selectedType = position;
        updateHint();
        SensorsDataAutoTrackHelper.trackListView(adapterView, selectedItemView, position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
    spinner.setPopupBackgroundResource(R.drawable.to_bg_feedback_input);

    problemView = findViewById(R.id.et_problem);
    contactView = findViewById(R.id.et_contact_details);

    screenCaptureView = findViewById(R.id.tv_screen_capture);
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    imageAdapter = new ScreenCaptureAdapter(this, new ArrayList<>());
    imageAdapter.setListener(this);
    recyclerView.setAdapter(imageAdapter);

    findViewById(R.id.btn_submit).setOnClickListener(this);
    findViewById(R.id.iv_back).setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // After shutdown no new tasks are accepted, and clearing the field makes deleteImageFile skip
    // later deletions. Removing the handler messages drops pending list updates for views that are
    // gone.
    if (copyExecutor != null) {
      copyExecutor.shutdown();
      copyExecutor = null;
    }
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull
      String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Picking resumes only for the storage request, and only when no permission was denied.
    if (REQUEST_CODE_STORAGE == requestCode && allGranted(grantResults)) {
      pickImage();
    }
  }

  /**
   * An empty array counts as granted; pickImage then checks the permission again and asks anew if
   * it is still missing.
   */
  private boolean allGranted(int[] grantResults) {
    for (int grantResult : grantResults) {
      if (grantResult == PackageManager.PERMISSION_DENIED) {
        return false;
      }
    }

    return true;
  }

  /**
   * The pool keeps no queue and starts a new thread whenever no idle one can take a task; idle
   * threads end after 60 s.
   */
  private void copyImageFromUri(Uri uri) {
    if (copyExecutor == null) {
      copyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
          new SynchronousQueue<>(),
          new NamedThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
    }
    copyExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          String realPath = FileUtils.getRealPath(WithdrawFeedbackActivity.this, uri);
          if (TextUtils.isEmpty(realPath)) {
            return;
          }

          File sourceFile = new File(realPath);
          // The target is the OBB directory when there is one, else the external storage root, and
          // it keeps the source file name, so two images with the same name map to the same
          // target.
          String directory = Environment.getExternalStorageDirectory().getAbsolutePath();
          if (getObbDir() != null) {
            directory = getObbDir().getAbsolutePath();
          }

          String targetName = directory + File.separator + sourceFile.getName();
          // This first duplicate check runs before the costly decode.
          synchronized (imagePaths) {
            if (imagePaths.containsKey(targetName)) {
              ToastUtils.show(R.string.to_wd_screen_capture_exists);
              //避免重复使用同一文件
              return;
            }
          }

          Bitmap bitmap = FileUtils.getBitmapFromPath(realPath);
          if (bitmap == null) {
            ToastUtils.show(R.string.to_wd_screen_capture_format);
            //无法获取Bitmap时，表明不是图片格式，不支持的文件，不上传
            return;
          }

          // Recompresses at JPEG quality 80 to the target path.
          FileUtils.saveBitmap(bitmap, targetName, 80, Bitmap.CompressFormat.JPEG);
          File targetFile = new File(targetName);

          if (targetFile.length() >= MAX_IMAGE_SIZE) {
            FileUtils.deleteFile(targetFile);
            ToastUtils.show(R.string.to_wd_screen_capture_size);
            return;
          }

          // Checked again under the lock because another worker may have stored the same name
          // during the decode. The value starts equal to the key to mark the upload as pending.
          synchronized (imagePaths) {
            if (imagePaths.containsKey(targetName)) {
              ToastUtils.show(R.string.to_wd_screen_capture_exists);
              return;
            }
            imagePaths.put(targetName, targetName);
          }

          // The list update is posted to the main thread, while the upload starts from this
          // worker.
          addImageToAdapter(targetName);
          uploadImage(targetName);
        } catch (Exception e) {
          // Any failure while copying is only logged, and the image is not added.
          e.printStackTrace();
        }
      }
    });
  }

  private void addImageToAdapter(final String targetName) {
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        imageAdapter.addItem(targetName);
        updateScreenCaptureCount();
      }
    });
  }

  /**
   * On success the map value becomes the remote path, but only if the user has not removed the
   * item in the meantime, and the local copy is then deleted.
   */
  private void uploadImage(final String targetName) {
    CosUploadHelper.upload2(this, targetName, new CosUploadHelper.UploadCallback() {
      @Override
      public void onSuccess3(String filePath) {
        synchronized (imagePaths) {
          if (imagePaths.containsKey(targetName)) {
            imagePaths.put(targetName, filePath);
          }
        }

        deleteImageFile(targetName);
      }

      @Override
      public void onError(int code, String msg) {
        synchronized (imagePaths) {
          if (imagePaths.containsKey(targetName)) {
            imagePaths.remove(targetName);
          }
        }
        // The image is not sent, so it leaves the list too, and the user is told.
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            imageAdapter.removeItem(targetName);
            updateScreenCaptureCount();
            ToastUtils.show(R.string.to_wd_screen_capture_upload_failed);
          }
        });

        deleteImageFile(targetName);
      }
    });
  }

  /**
   * Deletion runs on the copy pool, so nothing is deleted here once onDestroy has cleared that
   * pool.
   */
  private void deleteImageFile(final String targetName) {
    if (copyExecutor != null) {
      copyExecutor.execute(new Runnable() {
        @Override
        public void run() {
          FileUtils.deleteFile(new File(targetName));
        }
      });
    }
  }

  private boolean hasStoragePermission() {
    // Before API 23 permissions are granted at install time, so no runtime check applies.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }

    return ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
        .PERMISSION_GRANTED;
  }

  @Override
  public void onAddClicked() {
    pickImage();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks and results for other requests are ignored.
    if (RESULT_OK == resultCode && REQUEST_CODE_PICK_IMAGE == requestCode && data != null) {
      Uri imageUri = data.getData();

      copyImageFromUri(imageUri);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.btn_submit) {
      submitFeedback();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, WithdrawFeedbackActivity.class));
  }
}
