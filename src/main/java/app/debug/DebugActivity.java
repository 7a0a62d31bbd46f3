/*
 * Implements a debug screen with four controls: the current server environment with a button to
 * switch it, a log toggle, a channel override and a button that sends a Umeng demo event. The log
 * and channel controls save their new value under SharedPrefs "sp_name_debug" and call restartApp,
 * which ends the process after two seconds. onCreate inflates the layout and then wires each
 * control in turn.
 */
package app.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.lottery.ui.BaseWithdrawActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import implements_.catch_.umeng.UmengSdk;

public class DebugActivity extends BaseWithdrawActivity {
    /**
     * The label is filled from the live Logger state when the screen opens, so it shows what is
     * active now rather than what is saved.
     */
    private void setupLogSwitch() {
        final TextView logTv = findViewById(R.id.log_tv);
        logTv.setText("日志开关：" + (Logger.isEnabled() ? "开" : "关"));
        findViewById(R.id.log_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggles the state: the new value is the opposite of the current Logger state.
                boolean enabled = !Logger.isEnabled();
                // Saves 1 for on and 2 for off, then also applies the new state to Logger right
                // away.
                SharedPrefs.getInstance("sp_name_debug").putInt("sp_key_debug_log_type", enabled ? 1 : 2);
                Logger.setEnabled(enabled);
                String tips = "日志开关：" + (enabled ? "开" : "关");
                logTv.setText(tips);
                ToastUtils.show(tips + ",2秒后自动既出");
                // restartApp only schedules the exit, so the tracking call below still runs before
                // the process ends.
                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupUmengButton() {
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UmengSdk.reportDemoEvent(DebugActivity.this);
                ToastUtils.show("在本地日志和友盟后台查看上报结果");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts to the decor view so the code runs on the UI thread after 2000 ms, which leaves time
     * for the toast to show. System.exit(0) then ends the whole process, not only this screen.
     */
    private void restartApp() {
        //延迟2秒退出
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 2000);
    }

    private void setupChannelEditor() {
        final EditText channelEt = findViewById(R.id.channel_et);
        // The current channel is only shown as a hint, so the field starts empty and the user must
        // type a new value.
        if (!TextUtils.isEmpty(ServerApi.channel)) {
            channelEt.setHint(ServerApi.channel);
        }
        findViewById(R.id.channel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String newEnv = channelEt.getText().toString();
                // Each early return calls trackViewOnClick first, so rejected clicks are tracked
                // too.
                if (TextUtils.isEmpty(newEnv)) {
                    ToastUtils.show("重置渠道不能为空！输入重置渠道");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Entering the current channel again is refused, so nothing is saved and there is
                // no exit.
                if (newEnv.equals(ServerApi.channel)) {
                    ToastUtils.show("重置渠道与当前渠道一样！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The new channel is only saved here; ServerApi.channel is not changed in this
                // method.
                SharedPrefs.getInstance("sp_name_debug").putString("sp_key_debug_channel", newEnv);
                ToastUtils.show("渠道已重置,2秒后自动退出");
                restartApp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each setup method looks up its own views, so all of them need the layout set by onCreate
     * first.
     */
    private void initViews() {
        setupServerType();
        setupLogSwitch();
        setupChannelEditor();
        setupUmengButton();
    }

    private void setupServerType() {
        TextView serverTypeTv = findViewById(R.id.server_type_tv);
        String tips;
        // 1 is the test server, 2 the gray (staged rollout) server and 3 the production server;
        // any other value shows as unknown.
        switch (ServerApi.environmentType) {
            case 1:
                tips = "测试服";
                break;
            case 2:
                tips = "灰度服";
                break;
            case 3:
                tips = "正式服";
                break;
            default:
                tips = "未知";
                break;
        }
        serverTypeTv.setText("当前服务器为【" + tips + "】");
        findViewById(R.id.server_type_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ServerSwitchDialog.showDialog(DebugActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findViewById returns null until the layout is
        // inflated.
        setContentView(R.layout.to_activity_debug);
        initViews();
    }

    public static void start(final Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }
}
