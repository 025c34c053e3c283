/*
 * Factory that returns a new PlatformLocaleDelegateImpl on every call; the holder calls it once.
 */
package app.locale;

public abstract class PlatformLocaleDelegates {
    public static final LocaleDelegate createPlatformLocaleDelegate() {
        return new PlatformLocaleDelegateImpl();
    }
}
