/*
 * Implements a dialog that lets a debug user choose the test, gray or production server. It opens
 * with the radio button for the current ServerApi.environmentType already checked. Checking
 * another button saves that environment's number, shows a toast, dismisses the dialog and, two
 * seconds later, finishes the host activity and exits the process.
 */
package app.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

/**
 * 服务器切换弹窗
 */
public class ServerSwitchDialog extends BaseDialog {

    public ServerSwitchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioButton rbServerTest = findViewById(R.id.rb_server_test);
        RadioButton rbServerGray = findViewById(R.id.rb_server_gray);
        RadioButton rbServerRelease = findViewById(R.id.rb_server_release);
        // The initial check is made before the change listener is attached, so opening the dialog
        // does not trigger a switch. A value other than 1, 2 or 3 leaves every button unchecked.
        switch (ServerApi.environmentType) {
            case 1:
                rbServerTest.setChecked(true);
                break;
            case 2:
                rbServerGray.setChecked(true);
                break;
            case 3:
                rbServerRelease.setChecked(true);
                break;
        }

        ((RadioGroup) findViewById(R.id.rg_server)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button back to its environment number: 1 for test, 2 for gray and 3
                // for production.
                if (checkedId == R.id.rb_server_test) {
                    switchServer(1);
                } else if (checkedId == R.id.rb_server_gray) {
                    switchServer(2);
                } else if (checkedId == R.id.rb_server_release) {
                    switchServer(3);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    public static void showDialog(Activity activity) {
        new ServerSwitchDialog(activity).show();
    }

    private void switchServer(int environmentType) {
        // The choice is written first, and only then is the exit scheduled.
        SharedPrefs.getInstance("sp_name_debug").commitInt("sp_key_debug_server_type", environmentType);
        ToastUtils.show("服务器已切换，请重新打开App，2秒后自动退出");
        // The exit is scheduled before dismiss(), while the dialog's view is still attached.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishes the host activity and then exits the process, so the app has to be
                // reopened for the chosen server to be read again.
                getActivity().finish();
                System.exit(0);
            }
        }, 2000L);
        dismiss();
    }


}
