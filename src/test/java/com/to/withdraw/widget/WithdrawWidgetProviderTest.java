/*
 * Checks the home-screen withdraw widget against a logged-in reward server session. A Robolectric
 * shadow applies partial widget updates to the hosted view, so the test can read what the provider
 * writes. The first test earns 12000 coins, places a widget and reads its tip and action text. The
 * second test empties the coin tiers and checks that the widget still fills in.
 */
package com.to.withdraw.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.to.tosdk.R;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.withdraw.WithdrawSession;
import app.withdraw.data.TextAmountCallback;
import app.withdraw.data.WithdrawManager;
import rewardserver.RewardServer;
import rewardserver.TestServer;

/** The home-screen withdraw widget shows the server's coin figures once it is placed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WithdrawWidgetProviderTest.PartialUpdates.class)
public class WithdrawWidgetProviderTest {
    @ClassRule
    public static final TestServer SERVER = new TestServer();
    private RewardServer server;

    /** The launcher's side of partiallyUpdateAppWidget, which Robolectric's widget host leaves out. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                // Each listed widget gets the RemoteViews changes applied to the view the shadow
                // hosts for that id.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Test
    public void placedWidgetShowsTheServersFigures() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        boolean[] earned = {false};
        // These 12000 coins are credited before the widget is placed, so its tip is worked out
        // from them.
        WithdrawManager.getInstance().getCoinsReward(12000, new TextAmountCallback() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onAmount(float cash) {
                earned[0] = true;
            }
        });
        // The credit arrives asynchronously, so the widget is placed only after onAmount has run.
        WithdrawSession.settle(() -> earned[0]);

        View widget = placeWidget();
        // The tip reads earn 18000 more coins to withdraw 3 yuan; with 12000 earned, 18000 is the
        // remainder.
        assertEquals("再赚18000金币可提现3元", ((TextView) widget.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals("去赚钱", ((TextView) widget.findViewById(R.id.tv_action)).getText().toString());
    }

    /** Places one widget as the launcher does (first instance reported, then an update) and waits for its tips. */
    private static View placeWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WithdrawWidgetProvider.class, R.layout.to_withdraw_widget);
        WithdrawWidgetProvider provider = new WithdrawWidgetProvider();
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        View widget = shadowOf(manager).getViewFor(id);
        TextView tips = widget.findViewById(R.id.tv_tips);
        WithdrawSession.settle(() -> tips.getText().length() > 0);
        return widget;
    }

    @Test
    public void widgetUpdatesWhenTheServerOffersNoCoinTier() throws Exception {
        server = WithdrawSession.start();
        WithdrawSession.login(server);
        // No coin tier: the widget config carries no target gold.
        server.catalog.withdrawTiers.put("1", new JSONArray());
        View widget = placeWidget();
        assertEquals("去赚钱", ((TextView) widget.findViewById(R.id.tv_action)).getText().toString());
    }
}
