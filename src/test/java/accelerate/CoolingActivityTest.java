package accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lib.common.utils.TemperatureUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** J7: cooling shows the band of the temperature the device reports (none read: 35 °C), then its result. */
    @Test
    public void coolingShowsTemperatureBandThenResult() {
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_cool).performClick();
        CoolingActivity cooling = Screens.follow(main, CoolingActivity.class);
        Screens.settle(2000);
        float reported = TemperatureUtils.readTemperature() <= 0 ? 35 : TemperatureUtils.readTemperature();
        int band = reported < 30 ? R.string.cooling_scan_result_subtitle1
                : reported < 40 ? R.string.cooling_scan_result_subtitle2 : R.string.cooling_scan_result_subtitle3;
        assertEquals(cooling.getString(band), ((TextView) cooling.findViewById(R.id.tv_subtitle)).getText().toString());

        cooling.findViewById(R.id.btn_cooling).performClick();
        Screens.settle(3000);
        assertNotNull(Screens.withText(cooling.getWindow().getDecorView(), "降温完成"));
    }
}
