package com.lanlevio.cleaner.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import accelerate.AccelerateActivity;
import accelerate.CoolingActivity;
import app.activity.config.FuncGuide;

@RunWith(RobolectricTestRunner.class)
public class FunctionGuideTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /**
     * After a boost from the main card ends, the main screen offers the next feature in the guide dialog, and
     * its button opens it; the server's switch, daily count and interval then hold the guide back after a cooling.
     */
    @Test
    public void finishedFeatureOffersTheNextOne() throws Exception {
        Storage.install("com.example.game", "Game");
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_acc).performClick();
        AccelerateActivity boost = Screens.follow(main, AccelerateActivity.class);
        Screens.await(() -> Screens.withText(boost.getWindow().getDecorView(), "发现 1 个应用占用内存") != null);
        boost.findViewById(R.id.btn_acc).performClick();
        Screens.await(() -> Screens.withText(boost.getWindow().getDecorView(), "已加速 1 个应用") != null);
        // The guide's config comes under a key the code hides (CryptUtils.decrypt), so it is set here, after the app's load.
        FuncGuide.parseJson("{\"switch\":1,\"count\":3,\"interval\":0}");
        // The user leaves the result (back ends in finish() on a device; Robolectric's back skips the override).
        boost.finish();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机降温") != null);
        Dialog guide = ShadowDialog.getLatestDialog();

        guide.findViewById(R.id.tv_action).performClick();
        Screens.await(() -> !guide.isShowing());
        CoolingActivity cooling = Screens.follow(main, CoolingActivity.class);
        assertEquals(15, SplashSource.getSplashFrom(cooling.getIntent()));

        for (String config : new String[]{"{\"switch\":0,\"count\":3,\"interval\":0}",
                "{\"switch\":1,\"count\":1,\"interval\":0}", "{\"switch\":1,\"count\":3,\"interval\":30}"}) {
            FuncGuide.parseJson(config);
            main.findViewById(R.id.card_cool).performClick();
            CoolingActivity closed = Screens.follow(main, CoolingActivity.class);
            closed.finish();
            Screens.settle(200);
            assertSame(guide, ShadowDialog.getLatestDialog());
        }
    }
}
