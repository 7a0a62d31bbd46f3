package ms.bd.elf;

import java.net.URLEncoder;

/** Makes the locale text safe to send; null stays empty. */
final class LocaleEncoder {
    static String encode(String locale) throws Exception {
        return locale == null ? "" : URLEncoder.encode(locale, "UTF-8");
    }
}
