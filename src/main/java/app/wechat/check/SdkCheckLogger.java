/*
 * Logs a CheckInfo report at info level under the tag "ToSdkChecking", with the text from
 * describe() between two banner lines that carry the check's tag.
 */
package app.wechat.check;

import com.to.base.common.Logger;

public class SdkCheckLogger {

    private static final String TAG = "ToSdkChecking";

    /**
     * This is read once when the class loads, so turning logging on or off later does not change
     * whether reports are written.
     */
    private static boolean enabled = Logger.isEnabled();

    private static void logReport(CheckInfo info) {
        Logger.info(TAG,new StringBuilder()
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n",info.tag))
                .append(info.describe())
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************",info.tag))
        );
    }

    public static void log(CheckInfo info){
        if (!enabled) {
            return;
        }

        logReport(info);
    }

}
