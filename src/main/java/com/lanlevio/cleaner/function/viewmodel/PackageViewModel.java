/*
 * Lists installed apps that are neither system apps nor this app, each paired with a size figure.
 * It sends uninstall requests for the selected apps and drops apps from the list when a matching
 * package broadcast arrives. loadApps publishes the sorted list through apps. cleanSelected
 * requests uninstalls and posts cleanResult. The broadcast receiver, registered in the constructor
 * and unregistered in onCleared, calls removeApp, which updates apps and signals selectedApps.
 * removeApp, cleanSelected and getSelectedSize read apps.getValue() without a null check, so they
 * require loadApps to have delivered a list first.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.PathEntry;
import com.lib.common.base.BaseApplication;
import com.lib.common.double_.SecureStrings;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 已安装的非系统应用列表, 统计大小并卸载选中的应用
 */
public class PackageViewModel extends AndroidViewModel {

    public final MutableLiveData<List<PathEntry>> apps = new MutableLiveData<>();
    /**
     * Posted with null as a change signal after an app is removed from the list.
     */
    public final MutableLiveData selectedApps = new MutableLiveData();
    /**
     * Posted with null right after the uninstall requests are issued, not after the apps are
     * actually gone.
     */
    public final MutableLiveData cleanResult = new MutableLiveData();
    private PackageRemovedReceiver receiver = new PackageRemovedReceiver();


    public PackageViewModel(@NonNull Application application) {
        super(application);
        // The registration lasts for the lifetime of this ViewModel and is undone in onCleared.
        registerReceiver2(getApplication());
    }

    private void removeApp(final String pkgName) {
        PathEntry deleted = null;
        // The scan does not stop at the first hit, so if several entries share the package name,
        // the last match is the one removed.
        for (PathEntry appInfo : apps.getValue()) {
            if (appInfo.path.equals(pkgName)) {
                deleted = appInfo;
            }
        }
        if (deleted != null) {
            apps.getValue().remove(deleted);
            // The same list instance is mutated and then re-posted, so observers are notified of
            // the removal.
            apps.postValue(apps.getValue());
            selectedApps.postValue(null);
        }
    }

    public void cleanSelected() {
        for (PathEntry pathEntry : apps.getValue()) {
            if (pathEntry.selected) {
                // Entries stay in the list here and leave it only when the receiver calls
                // removeApp.
                AppUtils.uninstallApp(getApplication(), pathEntry.path);
            }
        }
        cleanResult.postValue(null);
    }


    public void loadApps() {
        Observable.<List<PathEntry>>create(emitter -> {
            List<String> packageNameList = AppUtils.getInstalledPackageNames(getApplication());
            List<PathEntry> entryList = new ArrayList<>();
            for (String packageName : packageNameList) {
                try {
                    // If the package is not found, the exception is printed and the package is
                    // kept as if it were not a system app.
                    ApplicationInfo pkgInfo = getApplication().getPackageManager().getApplicationInfo(packageName, 0);
                    if ((pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (packageName.equals(BaseApplication.getInstance().getPackageName())) {
                    continue;
                }
                // The starting size is the size of the package's disk cache folder.
                long size = FileUtils.getFolderSize(new File(FileUtils.getDiskCacheDir(packageName)));
                // Under 50 MB, the size becomes triple plus a random 15 to 24 MB, so 10 MB becomes
                // 45 to 54 MB. From 50 MB up to just under 100 MB, it becomes triple plus 75 MB,
                // so 60 MB becomes 255 MB. At 100 MB and above, the size is kept as is.
                if (size < 1024 * 1024 * 50) {
                    size = size * 3 + 1024 * 1024 * (new Random().nextInt(10) + 15);
                } else if (size < 1024 * 1024 * 100) {
                    size = size * 3 + 1024 * 1024 * 75;
                }
                PathEntry entry = new PathEntry(packageName, size, false);
                entryList.add(entry);
            }
            // The list is ordered by ItemSizeComparator before it is emitted.
            Collections.sort(entryList, new ItemSizeComparator(this));
            emitter.onNext(entryList);
            emitter.onComplete();
        })
        .compose(new ThreadSwitchTransformer<>())
        .subscribe(packages -> {
           apps.postValue(packages);
        }, throwable -> {
        });
    }


    /**
     * Adds up the size figure of every selected entry.
     */
    public long getSelectedSize() {
        long result = 0;
        for (PathEntry appInfo : apps.getValue()) {
            if (appInfo.selected) {
                result += appInfo.size;
            }
        }
        return result;
    }


    public void registerReceiver2(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // The actions and the data scheme come from SecureStrings.decrypt calls.
        intentFilter.addAction(SecureStrings.decrypt(""));
        intentFilter.addAction(SecureStrings.decrypt(""));
        intentFilter.addAction(SecureStrings.decrypt(""));
        intentFilter.addDataScheme(SecureStrings.decrypt(""));
        try {
            // Registering on the application context ties the receiver to the application rather
            // than to the caller. Any exception during registration is swallowed.
            context.getApplicationContext().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // This unregisters from the application, matching the application-context registration in
        // the constructor.
        getApplication().unregisterReceiver(receiver);
    }

    private class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // For any action other than the one compared here, a broadcast with EXTRA_REPLACING
            // set to true is ignored.
            if (!intent.getAction().equals(SecureStrings.decrypt(""))) {
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
            }

            // Only the action compared here leads to a list removal.
            if (action.equals(SecureStrings.decrypt(""))) {
                try {
                    // The "package:" prefix is stripped from the data string, so "package:a.b"
                    // becomes "a.b". Any exception, such as from missing data, is swallowed.
                    String applicationName = intent.getDataString().replace("package:", "");
                    removeApp(applicationName);
                } catch (Exception e) {
                }
            }
        }
    }
}
