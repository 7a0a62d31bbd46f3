// Stand-in for Baidu's content feed SDK (com.baidu.mobads.sdk.api): the landing page's font size.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
