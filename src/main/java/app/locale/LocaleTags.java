/*
 * Holds one package-private String constant, assigned in a static initializer.
 */
package app.locale;

public abstract class LocaleTags {
    static final String TAG;

    static {
        TAG = "Locale";
    }
}
