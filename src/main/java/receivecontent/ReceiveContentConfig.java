/*
 * Base type whose subclasses supply a ReceiveContentListener through getReceiveContentListener.
 */
package receivecontent;

import androidx.compose.foundation.content.ReceiveContentListener;
import androidx.compose.foundation.content.TransferableContent;

public abstract class ReceiveContentConfig {
    public static final int $stable = 0;
    public static final ReceiveContentConfigCompanion Companion = new ReceiveContentConfigCompanion(null);

    public abstract ReceiveContentListener getReceiveContentListener();

    public final boolean onCommitContent(TransferableContent transferableContent) {
        // Calls getReceiveContentListener, then throw null raises a NullPointerException, so
        // callers never receive a boolean.
        getReceiveContentListener();
        // Always fails: committed content is not handled here.
        throw null;
    }
}
