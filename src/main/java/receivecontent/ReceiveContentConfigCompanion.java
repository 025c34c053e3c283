package receivecontent;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The empty companion of ReceiveContentConfig.
 */
public final class ReceiveContentConfigCompanion {
    public ReceiveContentConfigCompanion(DefaultConstructorMarker marker) {
    }
}
