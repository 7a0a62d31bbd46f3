package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertNotNull;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CctvDetectActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** J17: the tools row plays the reward video, then the camera check runs and ends on its result. */
    @Test
    public void cameraCheckEndsOnResultAfterRewardVideo() {
        MainActivity main = Screens.openMain();
        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_cctv_title)));
        Screens.settle(1000);
        CctvDetectActivity check = Screens.follow(main, CctvDetectActivity.class);
        Screens.settle(2000);
        assertNotNull(Screens.withText(check.getWindow().getDecorView(), "检测完成"));
    }
}
