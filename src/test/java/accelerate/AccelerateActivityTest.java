package accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccelerateActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The boost card lists the user apps; boosting them ends on the result with their count. */
    @Test
    public void boostListsUserAppsAndEndsOnResult() throws Exception {
        Storage.install("com.example.game", "Game");
        Storage.install("com.example.reader", "Reader");
        MainActivity main = Screens.openMain();
        main.findViewById(R.id.card_acc).performClick();
        AccelerateActivity boost = Screens.follow(main, AccelerateActivity.class);
        // The title is filled when the app scan (on an io thread) delivers its list.
        Screens.await(() -> boost.findViewById(R.id.tv_title) != null && ((TextView) boost.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("发现 2 个应用占用内存", ((TextView) boost.findViewById(R.id.tv_title)).getText().toString());

        boost.findViewById(R.id.btn_acc).performClick();
        Screens.await(() -> Screens.withText(boost.getWindow().getDecorView(), "已加速 2 个应用") != null);
        assertNotNull(Screens.withText(boost.getWindow().getDecorView(), "已加速 2 个应用"));
    }
}
