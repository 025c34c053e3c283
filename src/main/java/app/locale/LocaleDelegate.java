/*
 * Contract for reading the current locale list and parsing language tags into Locale objects.
 */
package app.locale;

import java.util.Locale;

public interface LocaleDelegate {
    LocaleList getCurrent();

    Locale parseLanguageTag(String str);
}
