package com.lanlevio.cleaner.v.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.tracking.FirstShowTracker;
import com.lanlevio.cleaner.network.NetSpeedDetector;
import com.to.tosdk.activity.InternalSplashAdActivity;
import com.to.tosdk.statement.AppStatementCallback;
import com.to.tosdk.statement.AppStatementHelper;

/**
 * The cold start (the launcher): on a first start the app statement (agreeing starts the SDK),
 * then the main screen with the splash ad shown over it; closing the splash reveals the main
 * screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        PageTracker.trackPageExposure(AppSaPage.SPLASH);
        AppStatementHelper.checkAndShow(this, getSupportFragmentManager(), new AppStatementCallback() {
            @Override
            public void onShow() {
                // Shown only on a first start: the first-run events are reported from here on.
                FirstShowTracker.getInstance().setEnabled(true);
                PageTracker.trackPageExposure(AppSaPage.APP_STATE_DIALOG);
            }

            @Override
            public void onResult(boolean agree) {
                openMain();
            }

            @Override
            public void onDisagree() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onClose() {
            }
        });
    }

    private void openMain() {
        if (isFinishing()) {
            return;
        }
        NetSpeedDetector.getInstance().measureSpeed();
        FirstShowTracker.getInstance().reportSplash();
        Intent main = new Intent(this, MainActivity.class).putExtra(MainActivity.EXTRA_FROM_SPLASH_HOME, true);
        startActivity(main);
        InternalSplashAdActivity.start(this);
        finish();
    }
}
