/*
 * Asks the user for phone-state and storage permissions, plus both location permissions when the
 * app config enables location, and reports completion through a callback. requestPermissions()
 * collects the ones not yet granted, then either completes at once or starts a request. The host
 * activity must forward its permission results to onRequestPermissionsResult() so that the flow
 * can continue. On Android R and later, or on Q with legacy permission allowed, permissions are
 * asked one dialog at a time; otherwise they are asked together in one dialog.
 */
package ads.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sdk.internal.AppConfigLoader;
import com.to.base.common.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * The two request codes tell a single batch result apart from one step of the one-at-a-time
     * flow.
     */
    private static final int REQUEST_ALL_PERMISSIONS = 9001;
    private static final int REQUEST_NEXT_PERMISSION = 9002;

    public interface PermissionCallback {
        void onComplete();
    }

    /**
     * Held between the request and its result; it is assigned only once a dialog may be shown.
     */
    private PermissionCallback callback;
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Takes the head of the queue; a permission already granted is skipped by recursing, and an
     * empty queue ends the flow with onComplete().
     */
    private void requestNext(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String permission = pendingPermissions.remove(0);

            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_NEXT_PERMISSION);
            } else {
                requestNext(activity);
            }
        } else {
            // notify complete
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public void requestPermissions(Activity activity, boolean ignoreConfig, PermissionCallback callback) {
        // Below Android M, permissions are granted at install, so completion is reported
        // immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (AppConfigLoader.appConfig != null && AppConfigLoader.appConfig.isLocationEnabled()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        // If nothing is missing, no dialog is shown.
        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // Unless ignoreConfig is true, requests are made only when a config exists and enables
        // multi-request; otherwise completion is reported without asking.
        if (!ignoreConfig && (AppConfigLoader.appConfig == null || !AppConfigLoader.appConfig.isMultiRequest())) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        this.callback = callback;

        if (canRequestLocation()) {
            requestNext(activity);
        } else {
            requestAllPermissions(activity);
        }
    }

    /**
     * Picks the one-at-a-time path: true on R or later, or on Q when SystemUtils reports legacy
     * permission as allowed.
     */
    private boolean canRequestLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (SystemUtils.isLegacyPermissionAllowed()) {
                return true;
            }
        }

        return false;
    }

    private void requestAllPermissions(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_ALL_PERMISSIONS);
        }
    }

    /**
     * A batch result completes the flow; a step result moves on to the next queued permission,
     * whatever the user answered. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_ALL_PERMISSIONS == requestCode) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (REQUEST_NEXT_PERMISSION == requestCode) {
            requestNext(activity);
        }
    }
}
