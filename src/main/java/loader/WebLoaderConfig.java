package loader;

import android.view.inputmethod.InputContentInfo;

/**
 * Holds the content a keyboard committed.
 */
public final class WebLoaderConfig {
    public InputContentInfo info;
}
