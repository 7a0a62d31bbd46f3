/*
 * Tests the home-screen widget's lifecycle against Robolectric's AppWidgetManager shadow. A pin
 * request alone does not mark the widget as added. The widget is recorded only once the shadow
 * creates an instance with the provider and its layout. Calling the provider's onDisabled directly
 * then clears that record.
 */
package com.lanlevio.cleaner.function.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanerWidgetProviderTest {

    /** The widget is offered for pinning; once placed its layout shows, the app knows it is there, and removing it clears that. */
    @Test
    public void pinnedWidgetShowsAndIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Pinning is marked supported so that requestPinWidget can pass its request to the
        // manager.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        WidgetHelper.getInstance().requestPinWidget(app, false);
        // Only a request has been made, so no widget is recorded yet.
        assertFalse(WidgetHelper.getInstance().isWidgetAdded());

        // createWidget creates an instance for the provider with the given layout, which makes the
        // provider's update callbacks run.
        int id = shadowOf(manager).createWidget(CleanerWidgetProvider.class, R.layout.cleaner_app_widget);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals(R.id.root, widget.getId());
        assertTrue(WidgetHelper.getInstance().isWidgetAdded());

        // onDisabled is called directly on the provider instance, as the system does when the last
        // widget is removed.
        shadowOf(manager).getAppWidgetProviderFor(id).onDisabled(app);
        assertFalse(WidgetHelper.getInstance().isWidgetAdded());
    }
}
