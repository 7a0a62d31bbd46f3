/*
 * Walks the user through enabling the wallpaper permission. initAfterLayout registers with
 * EventBus, hooks the PaperPermissionView callback and shows how many permissions are still
 * pending; when the view reports a change, the page logs an event, posts a SortOption and finishes
 * with a toast. Separately, a FreeServiceConnectedEvent with the service enabled shows a
 * full-screen toast, sets a live wallpaper and, one second later, moves this task back to the
 * front. onResume schedules the view's recheck, and onDestroy cancels it, unregisters from
 * EventBus and removes the pending task.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.model.FreeServiceConnectedEvent;
import com.lanlevio.cleaner.function.model.SortOption;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.permission.BasePermissionView;
import com.lanlevio.cleaner.v.widget.permission.FreePermissionToast;
import com.lanlevio.cleaner.v.widget.permission.PaperPermissionView;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.HandlerUtils;
import com.lib.common.utils.PermissionUtils;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.TimeUnit;

public class PActivity extends BaseActivity {

    @BindView(R.id.paper)
    PaperPermissionView mPaperPermissionView;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    /**
     * Starts at 0 and, since only the wallpaper permission is counted, updatePendingCount raises
     * it to at most 1; each granted callback lowers it by one.
     */
    private int pendingCount = 0;
    /**
     * Once true, the next finishIfGranted call closes the page.
     */
    private boolean permissionGranted = false;

    /**
     * Posted through HandlerUtils; onDestroy removes it, so a delayed post cannot move the task
     * after the activity is gone.
     */
    private Runnable bringToFrontTask = new Runnable() {
        @Override
        public void run() {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        }
    };

    @Override
    protected View getStatusBarView() {
        // Hands the header to BaseActivity as this page's status bar view.
        return mCommonHeaderView;
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Paired with unregister in onDestroy; until then EventBus holds this activity as a
        // subscriber.
        EventBus.getDefault().register(this);

        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        mPaperPermissionView.setPermissionCallback(new BasePermissionView.PermissionCallback() {
            @Override
            public void onPermissionChanged() {
                // Sets granted before calling finishIfGranted, so each callback from the view
                // closes the page after updating the shown count.
                permissionGranted = true;
                pendingCount--;
                showPendingCount(pendingCount);
                finishIfGranted();

                EventBuilder.of("set_permission_wall_paper_succeed").send();

                // Broadcasts a new SortOption on the default bus for whatever subscribes to that
                // type.
                EventBus.getDefault().post(new SortOption());
            }
        });

        // Only counts and displays here; finishIfGranted is not called, so a permission that is
        // already granted leaves the page open showing 0.
        updatePendingCount();
        showPendingCount(pendingCount);

        PageTracker.trackPageExposure(AppSaPage.PERMISSION_PAGE);
    }

    private void updatePendingCount() {
        if (!mPaperPermissionView.isPermissionGranted()) {
            pendingCount++;
        } else {
            permissionGranted = true;
        }
    }

    private void showPendingCount(int pengdingCount) {
        // Characters 0 to 2 get the first colour at 30dp and the rest white at 18dp; the fixed
        // suffix makes the string at least five characters, so both ranges stay inside it.
        Spannable span = new SpannableString(pengdingCount + "项待开启");
        span.setSpan(new ForegroundColorSpan(0xFF25FF86), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPxRounded(30)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPxRounded(18)), 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(span);
    }

    /**
     * Shows a short toast and closes the page only when permissionGranted has been set; otherwise
     * it does nothing.
     */
    public void finishIfGranted() {
        if (permissionGranted) {
            Toast.makeText(this, "已修复完成", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPaperPermissionView.cancelRecheck();
        HandlerUtils.removeCallbacks(bringToFrontTask);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which the toast, the wallpaper call and
     * the handler post below rely on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeServiceConnected(FreeServiceConnectedEvent freeServiceEvent) {
        // Nothing happens unless PermissionUtils reports the service as enabled.
        if (PermissionUtils.isServiceEnabled()) {
            showFreePermissionToast();

            int wallpaperRes = R.drawable.img_wallpaper;
            // The top variant is used only when needTopWallpaper is true and SDK_INT is 27 or 28;
            // every other case keeps img_wallpaper.
            if (PermissionUtils.needTopWallpaper()) {
                // android 9.0, 8.1
                if (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27) {
                    wallpaperRes = R.drawable.img_wallpaper_top;
                }
            }
            // Sets the wallpaper with the application context rather than this activity, then
            // posts bringToFrontTask after TimeUnit turns one second into 1000 ms.
            KeepLive.setLiveWallpaper(BaseApplication.getInstance(), wallpaperRes, null);
            // move activity to front
            HandlerUtils.postDelayed(bringToFrontTask, TimeUnit.SECONDS.toMillis(1));
        }
    }

    private void showFreePermissionToast() {
        // The toast's content is a FreePermissionToast on an opaque white background.
        View view = new FreePermissionToast(this);
        view.setBackgroundColor(0xFFFFFFFF);
        // LAYOUT_FULLSCREEN lets the view lay out under the status bar, and Gravity.FILL stretches
        // the toast, so together they cover the display for LENGTH_LONG.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks each time the page returns to the foreground; cancelRecheck in onDestroy stops
        // it.
        mPaperPermissionView.scheduleRecheck();
    }
}
