/*
 * Drives the cooling flow from the main screen under Robolectric: it sets a battery temperature,
 * opens cooling from its card, waits for the temperature band text, then presses the button and
 * waits for the completion text.
 */
package accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** Cooling shows the band of the battery temperature the platform reports (42.5 °C: hot), then its result. */
    @Test
    public void coolingShowsTemperatureBandThenResult() throws Exception {
        // The temperature extra is in tenths of a degree, so 425 means 42.5 °C; the broadcast is
        // sticky, so the screen reads it later without having been registered now.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 425));
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_cool).performClick();
        CoolingActivity cooling = Screens.follow(main, CoolingActivity.class);
        // The band is shown once both the app scan (io thread) and the scan animation have ended.
        TextView band = cooling.findViewById(R.id.tv_subtitle);
        // The subtitle fills only after asynchronous work, so the test polls until it has any text
        // before comparing it.
        Screens.await(() -> band.length() > 0);
        // 42.5 °C is expected to fall in the band whose text is the third subtitle string.
        assertEquals(cooling.getString(R.string.cooling_scan_result_subtitle3), ((TextView) cooling.findViewById(R.id.tv_subtitle)).getText().toString());

        cooling.findViewById(R.id.btn_cooling).performClick();
        // The completion text may be anywhere in the window, so the search covers the whole decor
        // view.
        Screens.await(() -> Screens.withText(cooling.getWindow().getDecorView(), "降温完成") != null);
        assertNotNull(Screens.withText(cooling.getWindow().getDecorView(), "降温完成"));
    }
}
