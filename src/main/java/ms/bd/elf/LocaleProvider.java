/*
 * Task that builds a language-and-country string from the context's configured locale and passes
 * it through LocaleEncoder.
 */
package ms.bd.elf;

import android.content.Context;

import java.util.Locale;

final class LocaleProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        String locale = null;
        try {
            Context context = AppContextHolder.getInstance().getContext();
            Locale defaultLocale = context.getResources().getConfiguration().locale;
            byte[] table = new byte[]{76};
            // Language, then the decoded separator, then country; for English in the United States
            // that is "en", separator, "US".
            locale = defaultLocale.getLanguage() + (String) StringDecoder.decode(16777217, 0, 0, "", table) + defaultLocale.getCountry();
        } catch (Throwable th) {
        }
        // Any failure above leaves locale null, and null is still passed to the encoder.
        return LocaleEncoder.encode(locale);
    }
}
