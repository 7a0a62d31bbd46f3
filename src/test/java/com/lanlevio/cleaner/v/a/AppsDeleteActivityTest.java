/*
 * Tests the software manager page reached from the main screen's tools. Two packages are installed
 * before the main screen opens. The page's list is awaited because its rows are only bound after
 * the list has loaded. Pressing delete with nothing chosen starts nothing, while choosing one row
 * starts exactly one system uninstall, for that package only.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsDeleteActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Screens.rewardServer();

    /** Opened from the main screen's tools, the software manager lists the user apps and starts the system uninstall for the chosen one only. */
    @Test
    public void uninstallChosenApp() throws Exception {
        install("com.example.one", "One");
        install("com.example.two", "Two");
        MainActivity main = Screens.openMain();
        // clickRow clicks the row that holds the tools entry whose text matches the page title
        // string.
        Screens.clickRow(Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.main_app_title)));
        AppsDeleteActivity activity = Screens.follow(main, AppsDeleteActivity.class);
        assertEquals(main.getString(R.string.main_app_title), ((TextView) activity.findViewById(R.id.title_ftv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_left).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits until the adapter is set and position 1 is bound, so both installed apps have been
        // loaded into the list.
        Screens.await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        // Only the two packages installed by the test are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_delete).performClick();
        // With no app chosen, delete starts no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        Screens.clickRow(Screens.withText(list, "Two"));
        activity.findViewById(R.id.tv_delete).performClick();
        // The uninstall goes through the system: ACTION_DELETE with a package URI for the chosen
        // app, "com.example.two".
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.two", intent.getDataString());
        // Only one uninstall intent is started, so the app that wasn't chosen is left alone.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
