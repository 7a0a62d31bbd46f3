/*
 * Walks the permission page as a user would. Every requested permission is granted, so the main
 * header shows its permission icon, and the icon opens the page. The accessibility row is then
 * followed to the system settings and to a guide screen. After the app's service is written into
 * the secure settings, the page is opened again, and the row must read as repaired and be
 * selected.
 */
package com.lanlevio.cleaner.v.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;
import com.lanlevio.cleaner.function.free.FreeService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PActivityTest {

    /**
     * One reward server serves every test in the class; as a class-rule ExternalResource, it
     * starts before the first test and stops after the last.
     */
    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** The main header's permission icon, shown once every asked permission is granted, as a user taps it. */
    private static PActivity openPermissions(MainActivity main) {
        // The icon is looked up inside the tool bar, not across the whole screen. The visibility
        // check fails the test at once if any requested permission is still missing.
        View icon = main.findViewById(R.id.tool_bar).findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        return Screens.follow(main, PActivity.class);
    }

    /** The permission page counts what is left, a row opens its system page with the guide, and shows "repaired" once granted. */
    @Test
    public void rowOpensSettingsAndShowsRepaired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every asked permission granted (Robolectric's platform knows none of them: they are declared first).
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        for (String name : asked) {
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
        shadowOf(app).grantPermissions(asked);
        MainActivity main = Screens.openMain();
        PActivity page = openPermissions(main);
        // With the runtime permissions granted, only the accessibility row is left, so the header
        // reads one item to enable.
        assertEquals("1项待开启", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        View freeRow = page.findViewById(R.id.free);
        TextView action = freeRow.findViewById(R.id.tv_action);
        assertEquals("待修复", action.getText().toString());

        freeRow.performClick();
        // The system page starts at once, but the guide is started later, so the main looper is
        // advanced 200 ms before the next started activity is read.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(FGA.class.getName(), guide.getComponent().getClassName());
        FGA fga = Robolectric.buildActivity(FGA.class, guide).setup().get();
        assertTrue(((TextView) fga.findViewById(R.id.tv_desc)).getText().toString().contains(app.getString(R.string.app_name)));

        // The platform records an enabled accessibility service by its flattened component name in
        // this setting, and the row reads that setting when the page loads.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, FreeService.class).flattenToString());
        // The first page is closed, as a user going back would, so the reopened page loads the row
        // state afresh.
        page.finish();
        PActivity again = openPermissions(main);
        action = again.findViewById(R.id.free).findViewById(R.id.tv_action);
        assertEquals("已修复", action.getText().toString());
        assertTrue(action.isSelected());
    }
}
