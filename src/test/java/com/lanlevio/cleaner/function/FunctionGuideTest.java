package com.lanlevio.cleaner.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.model.PathHolder;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import accelerate.CoolingActivity;
import app.activity.config.FuncGuide;

@RunWith(RobolectricTestRunner.class)
public class FunctionGuideTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /**
     * J20: after a finished feature the main screen offers the next one in the guide dialog, and its button opens
     * it; the server's switch, daily count and interval then hold the guide back.
     */
    @Test
    public void finishedFeatureOffersTheNextOne() {
        MainActivity main = Screens.openMain();
        FuncGuide.parseJson("{\"switch\":1,\"count\":3,\"interval\":0}");
        EventBus.getDefault().post(new PathHolder("key_main_entry_speedup"));
        Screens.settle(500);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertNotNull(Screens.withText(guide.getWindow().getDecorView(), "手机降温"));

        guide.findViewById(R.id.tv_action).performClick();
        Screens.settle(500);
        CoolingActivity cooling = Screens.follow(main, CoolingActivity.class);
        assertEquals(15, SplashSource.getSplashFrom(cooling.getIntent()));

        for (String config : new String[]{"{\"switch\":0,\"count\":3,\"interval\":0}",
                "{\"switch\":1,\"count\":1,\"interval\":0}", "{\"switch\":1,\"count\":3,\"interval\":30}"}) {
            FuncGuide.parseJson(config);
            EventBus.getDefault().post(new PathHolder("key_main_entry_cooling"));
            Screens.settle(200);
            assertSame(guide, ShadowDialog.getLatestDialog());
        }
    }
}
