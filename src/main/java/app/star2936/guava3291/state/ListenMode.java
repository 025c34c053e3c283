/*
 * Listening modes, each of which carries a fixed display label returned by getLabel.
 */
package app.star2936.guava3291.state;

import kotlin.enums.EnumEntries;

public enum ListenMode {
    Normal("\u9ed8\u8ba4\u6a21\u5f0f"),
    Works("\u6211\u7684\u4f5c\u54c1"),
    Liked("\u6211\u7684\u559c\u6b22"),
    Fresh("\u65b0\u9c9c\u6a21\u5f0f");
    
    private final java.lang.String label;
    
    ListenMode(java.lang.String label) {
        this.label = label;
    }
    
    public final java.lang.String getLabel() {
        return label;
    }
    
    /**
     * The entries list follows declaration order: Normal, Works, Liked, then Fresh.
     */
    private static final EnumEntries<ListenMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries<ListenMode> getEntries() {
        return $ENTRIES;
    }
}
