/*
 * Loads the installed packages, keeps those that are neither system apps nor this app itself, and
 * publishes them as PackageItem objects through the appList LiveData. The work is a single Rx
 * chain: create queries the PackageManager, map filters and converts the results, and
 * ThreadSwitchTransformer decides which threads each step runs on before subscribe delivers the
 * list.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.model.PackageItem;
import com.lib.common.base.BaseApplication;
import com.lib.common.rx.ThreadSwitchTransformer;
import com.to.base.common.Logger;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AppListViewModel extends AndroidViewModel {

    public final MutableLiveData<List<PackageItem>> appList = new MutableLiveData<>();
    public final MutableLiveData<Integer> resultCode = new MutableLiveData<>();

    public AppListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The lint suppression is needed because the Disposable returned by subscribe is discarded, so
     * the load cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    public void loadUserApps() {
        //1. 获取所有已安装app的信息
        Observable
                .<List<PackageInfo>>create(emitter -> {
                    PackageManager pm = BaseApplication.getInstance().getPackageManager();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Flags 0 asks for basic package info only. The elapsed time of this call is
                    // logged on the next line.
                    List<PackageInfo> packageList = pm.getInstalledPackages(0);
                    Logger.debug(AppListViewModel.class.getSimpleName(), "getInstalledPackages took time = " + (System.currentTimeMillis() - currentTimeMillis));
                    emitter.onNext(packageList);
                    emitter.onComplete();
                })
                // 数据转换
                .map(packageList -> {
                    List<PackageItem> resultList = new ArrayList<>();
                    long currentTimeMillis = System.currentTimeMillis();
                    for (PackageInfo info : packageList) {
                        String packageName = info.packageName;
                        // A package counts as a system app when the FLAG_SYSTEM bit is set in its
                        // application flags.
                        boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // Packages are kept only if they are neither system apps nor this app's
                        // own package name.
                        if (!isSystemApp && !packageName.equals(getApplication().getPackageName())) {
                            // 过滤系统应用和当前应用
                            PackageItem packageItem = new PackageItem(info, true);
                            resultList.add(packageItem);
                        }
                    }
                    Logger.debug(AppListViewModel.class.getSimpleName(), "filterNotSystemApps took time = " + (System.currentTimeMillis() - currentTimeMillis));
                    return resultList;
                })
                // 将结果添加给livedata对象 appList
                .compose(new ThreadSwitchTransformer<>())
                .subscribe(appList::setValue, Throwable::printStackTrace);

    }
}
