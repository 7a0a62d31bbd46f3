package com.lanlevio.cleaner.function.viewmodel;

import static com.lanlevio.cleaner.function.viewmodel.Storage.await;
import static com.lanlevio.cleaner.function.viewmodel.Storage.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanlevio.cleaner.model.PathEntry;
import com.lib.common.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PackageViewModelTest {

    /** J15: user apps are listed (not this app); uninstalling starts the system's delete screen for each chosen app. */
    @Test
    public void listAndUninstallChosen() throws Exception {
        install("com.example.one", "One");
        install("com.example.two", "Two");
        PackageViewModel viewModel = new PackageViewModel(BaseApplication.getInstance());
        viewModel.loadApps();
        List<PathEntry> apps = await(viewModel.apps::getValue);
        assertEquals(2, apps.size());

        apps.get(1).selected = true;
        viewModel.cleanSelected();
        Intent intent = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:" + apps.get(1).path, intent.getDataString());
        assertEquals(null, shadowOf(BaseApplication.getInstance()).getNextStartedActivity());
    }
}
