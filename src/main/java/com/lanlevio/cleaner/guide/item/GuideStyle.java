package com.lanlevio.cleaner.guide.item;

/**
 * Layout and texts of one external popup type. Texts may hold HTML and one "[min-max]" range that
 * PopupActivity replaces with a random number.
 */
public class GuideStyle {
    private final int layoutRes;
    private final String title;
    private final String cleanHint;
    private final String buttonText;
    private final String deepCleanText;
    private final String lottiePath;
    private final int iconRes;
    /** PopupActivity reads this as the button countdown in seconds; 0 means no countdown. */
    private final int backgroundRes;

    public GuideStyle(int layoutRes, String title, String cleanHint, String buttonText, String deepCleanText,
                      String lottiePath, int iconRes, int backgroundRes) {
        this.layoutRes = layoutRes;
        this.title = title;
        this.cleanHint = cleanHint;
        this.buttonText = buttonText;
        this.deepCleanText = deepCleanText;
        this.lottiePath = lottiePath;
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public String getTitle() {
        return title;
    }

    public String getCleanHint() {
        return cleanHint;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDeepCleanText() {
        return deepCleanText;
    }

    public String getLottiePath() {
        return lottiePath;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }
}
