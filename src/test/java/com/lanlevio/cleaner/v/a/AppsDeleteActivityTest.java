package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.viewmodel.Storage;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppsDeleteActivityTest {

    /** J15: opened from the main screen's tools, the software manager lists the user apps and starts the system uninstall for the chosen one only. */
    @Test
    public void uninstallChosenApp() throws Exception {
        install("com.example.one", "One");
        install("com.example.two", "Two");
        MainActivity main = Storage.startMain();
        RecyclerView tools = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.fragment_tools).getView().findViewById(R.id.rcv);
        tools.findViewHolderForAdapterPosition(tools.getAdapter().getItemCount() - 1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        AppsDeleteActivity activity = Robolectric.buildActivity(AppsDeleteActivity.class, open).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_delete).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
