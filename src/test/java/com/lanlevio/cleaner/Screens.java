package com.lanlevio.cleaner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lanlevio.cleaner.v.a.LaunchActivity;
import com.to.adsdk.loader.base.BaseAdLoader;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;
import com.to.tosdk.statement.AppStatementHelper;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import rewardserver.TestServer;

/** Test helpers: the main screen as the launcher opens it, what a click there starts, and waiting for it. */
public final class Screens {

    /** The reward-server stand-in for a test class (the app's settings point at it), stopped after its tests. */
    public static ExternalResource rewardServer() {
        return new TestServer();
    }

    /** Process-wide state a new process starts without: that of Storage.newProcess, the event bus (screens of earlier tests
     *  stay subscribed), and the ad loaders' cache and loading set (an ad an earlier test left loading blocks its unit). */
    public static void newProcess() {
        try {
            Storage.newProcess();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            for (String name : new String[]{"loadingIds", "pendingLoaders"}) {
                Field loaders = BaseAdLoader.class.getDeclaredField(name);
                loaders.setAccessible(true);
                ((Collection<?>) loaders.get(null)).clear();
            }
            Field cache = BaseAdLoader.class.getDeclaredField("adCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A first start: the launcher's statement is agreed (which starts the SDK), then the main screen opens. */
    public static MainActivity openMain() {
        newProcess();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        settle(3000);
        agree(ShadowDialog.getLatestDialog());
        MainActivity main = follow(launcher, MainActivity.class);
        settle(500);
        return main;
    }

    /** Opens the {@code type} screen that {@code from} started (the latest start first). */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets background work post back and runs the main looper's clock forward by about {@code ms}. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Agrees to the statement, then waits until the SDK's start has its user record (traceId) from the server. The
     * SDK keeps that state in statics and asks once at a time: a request an earlier test left open is forgotten
     * first, and later tests (which start without a statement) are not left a shown one.
     */
    public static void agree(Dialog statement) {
        try {
            Field fetching = ServerApi.class.getDeclaredField("fetchingUserInfo");
            fetching.setAccessible(true);
            fetching.set(null, false);
            HttpPostClient.traceId = "";
            statement.findViewById(R.id.btn_agree).performClick();
            await(() -> !HttpPostClient.traceId.isEmpty());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppStatementHelper.shown = false;
    }

    /** Runs the main looper until {@code condition} holds (background work posts to it), for up to 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(50);
        }
    }

    /** The first view under {@code root} showing {@code text} (a row of a list is found by its title). */
    public static View withText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of a list that holds {@code view}. */
    public static void clickRow(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
