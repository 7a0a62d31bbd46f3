package com.lanlevio.cleaner.main.entry;

/**
 * One card or tool row of the main screen: its icon, texts, action button and scan state.
 */
public class MainEntryBean {
    public int iconRes;
    public int titleRes;
    public int descRes;
    public CharSequence descString;
    public String actionString;
    public int colorRes;
    public int activeIconRes;
    public boolean actionBtnEnabled = true;
    public boolean showActionBtn = true;
    public boolean showDivider = true;
    public String entryType;
    public boolean hasScan;
    public boolean hasOptimized;
}
