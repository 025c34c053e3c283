/*
 * Static accessors that read the language, BCP 47 tag, region and script from a java.util.Locale;
 * the region comes from getCountry.
 */
package app.locale;

import java.util.Locale;

public abstract class LocaleHelper {
    public static final String getLanguage(Locale locale) {
        return locale.getLanguage();
    }

    public static final String getLanguageTag(Locale locale) {
        return locale.toLanguageTag();
    }

    public static final String getRegion(Locale locale) {
        return locale.getCountry();
    }

    public static final String getScript(Locale locale) {
        return locale.getScript();
    }
}
