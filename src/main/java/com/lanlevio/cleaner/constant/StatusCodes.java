package com.lanlevio.cleaner.constant;

/**
 * Chat-clean category codes: 1 and 2 are the junk categories cleaned with one key, 4 (pictures)
 * and 5 (videos) are the media categories matched by file extension.
 */
public final class StatusCodes {

    public static boolean isPrimaryState(int category) {
        return category == 1 || category == 2;
    }

    public static boolean isSecondaryState(int category) {
        return category == 4 || category == 5;
    }
}
