/*
 * Asks the user to confirm a download before running a caller-supplied action. launch stores the
 * target and action in static fields and starts the activity in a new task. onCreate then reads
 * them to build a non-cancelable dialog. Confirming runs the action and finishes, cancelling only
 * finishes, and onDestroy clears both fields.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadActivity extends Activity {

	// 目标文件
	static public String url = null;
	// 确认下载后执行
	static private Runnable confirmAction = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If the dialog can't be built or shown, the activity finishes at once instead of
			// staying open with nothing on screen.
			new AlertDialog.Builder(this)
				.setTitle("下载")
				.setMessage("立即下载\"" + url + "\"?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                @Override
	                @SensorsDataInstrumented
	                public void onClick(DialogInterface dialog, int whichButton) {
                		if (confirmAction != null)
                			confirmAction.run();
                		finish();
                		SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
	                }
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                @SensorsDataInstrumented
	                public void onClick(DialogInterface dialog, int whichButton) {
	                	dialog.dismiss();
	                	finish();
	                	SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
	                }
				}).setCancelable(false)
				.create().show();
		}catch(Throwable e) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing here keeps a finished request's target and action from reaching a later dialog.
		url = null;
		confirmAction = null;
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Together with setCancelable(false), swallowing Back leaves the two buttons as the only
        // way out.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
	 	}
    }
	
	static public void launch(Context context, String url, Runnable confirmAction) {
		// There is one static slot, so a second launch before the first activity reads it replaces
		// both values.
		DownloadActivity.url = url;
		DownloadActivity.confirmAction = confirmAction;
		Intent intent = new Intent(context, DownloadActivity.class);
		// This flag is required when context is not an Activity, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
