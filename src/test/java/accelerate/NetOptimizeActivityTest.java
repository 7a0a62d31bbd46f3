/*
 * Two tests of network speed. The first waits for the download speed measured at the app's start,
 * opens network optimize from its main-screen row and checks that the screen shows that speed in
 * its KB/s or MB/s format. The second points the speed-test URL at a path the server lacks and
 * checks that the tester reports the HTTP error instead of a speed.
 */
package accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.network.NetSpeedDetector;
import com.lanlevio.cleaner.network.SpeedTest;
import com.lanlevio.cleaner.network.SpeedTester;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class NetOptimizeActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The start measures the download of the test file (the stand-in serves it); network optimize shows that speed. */
    @Test
    public void networkOptimizeShowsMeasuredSpeed() throws Exception {
        MainActivity main = Screens.openMain();
        // The measured speed sits in a private field, read by reflection so the test can wait
        // until it is above zero.
        Field measured = NetSpeedDetector.class.getDeclaredField("downloadSpeed");
        measured.setAccessible(true);
        Screens.await(() -> (double) measured.get(NetSpeedDetector.getInstance()) > 0);
        int speed = (int) NetSpeedDetector.getInstance().getDownloadSpeed();
        // The int the getter gives must lie within 1 of the raw field value.
        assertEquals((double) measured.get(NetSpeedDetector.getInstance()), speed, 1);

        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_network_title)));
        NetOptimizeActivity optimize = Screens.follow(main, NetOptimizeActivity.class);
        Screens.await(() -> optimize.getSupportFragmentManager().findFragmentById(R.id.fl_result) != null);
        // Above 8192 the speed is divided by 8192 and shown in MB/s, else divided by 8 and shown
        // in KB/s, both cut down to one decimal: 10000 gives 1.2207, shown as 1.2MB/s, and 4000
        // gives 500.0KB/s.
        String shown = speed > 8192 ? BigDecimal.valueOf(speed / 8192f).setScale(1, BigDecimal.ROUND_DOWN).floatValue() + "MB/s"
                : BigDecimal.valueOf(speed / 8f).setScale(1, BigDecimal.ROUND_DOWN).floatValue() + "KB/s";
        assertEquals(shown, ((TextView) optimize.findViewById(R.id.tv_cur_speed_v)).getText().toString());
        // The result page comes after the interstitial closes (its title then reads the first-run flag).
        assertNotNull(optimize.getSupportFragmentManager().findFragmentById(R.id.fl_result));
    }

    /** A speed-test file the server does not have (404) gives no speed: the test reports the error. */
    @Test
    public void missingSpeedTestFileReportsAnError() throws Exception {
        String base = System.getProperty("cleaner.speedtest.url");
        // Replacing the path segment makes the server answer 404; the finally block restores the
        // property so later tests reach the real file.
        System.setProperty("cleaner.speedtest.url", base.replace("/speedtest", "/missing"));
        // A one-slot array lets the anonymous listener store its result, since a local it captures
        // must stay effectively final.
        String[] result = {null};
        try {
            new SpeedTester().testSpeed(new SpeedTest.SpeedResultListener() {
                @Override
                public void onSpeed(long bytesSpeed) {
                    result[0] = "speed " + bytesSpeed;
                }

                @Override
                public void onError(String errorMessage) {
                    result[0] = "error " + errorMessage;
                }
            });
            Screens.await(() -> result[0] != null);
        } finally {
            System.setProperty("cleaner.speedtest.url", base);
        }
        // The error message is expected to carry the HTTP status, here 404.
        assertEquals("error HTTP 404", result[0]);
    }
}
