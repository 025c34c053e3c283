/*
 * Creates one platform locale delegate when the class initializes and returns that same instance
 * on every call.
 */
package app.locale;

public abstract class LocaleDelegateHolder {
    private static final LocaleDelegate platformLocaleDelegate = PlatformLocaleDelegates.createPlatformLocaleDelegate();

    public static final LocaleDelegate getPlatformLocaleDelegate() {
        return platformLocaleDelegate;
    }
}
