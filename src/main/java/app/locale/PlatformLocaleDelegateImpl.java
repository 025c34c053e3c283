/*
 * Implements LocaleDelegate on the platform's own locale APIs and turns the system list into the
 * app's LocaleList of Locale2 wrappers.
 */
package app.locale;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the current locales from android.os.LocaleList and parses tags with Locale.forLanguageTag.
 */
final class PlatformLocaleDelegateImpl implements LocaleDelegate {
    @Override
    public LocaleList getCurrent() {
        android.os.LocaleList platformList = android.os.LocaleList.getDefault();
        // The list is pre-sized to the platform list, and the loop keeps its order, so the first
        // preference stays first.
        List<Locale2> locales = new ArrayList<>(platformList.size());
        for (int i = 0; i < platformList.size(); i++) {
            locales.add(new Locale2(platformList.get(i)));
        }
        return new LocaleList(locales);
    }

    @Override
    public Locale parseLanguageTag(String str) {
        return Locale.forLanguageTag(str);
    }
}
