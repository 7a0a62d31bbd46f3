package com.lanlevio.cleaner.function.instanceof_;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import java.util.List;

/** The news feed SDK's listener with nothing done by default; each feed overrides what it uses. */
public class NativeCpuAdListener implements NativeCPUManager.CPUAdListener {

    @Override
    public void onAdLoaded(List<IBasicCPUData> items) {
    }

    @Override
    public void onAdError(String msg, int code) {
    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {
    }
}
