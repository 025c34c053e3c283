/*
 * Playback order modes, each of which carries a display label returned by getLabel.
 */
package app.star2936.guava3291.state;

import kotlin.enums.EnumEntries;

public enum PlayMode {
    ListLoop("\u5217\u8868\u5faa\u73af"),
    SingleLoop("\u5355\u66f2\u5faa\u73af"),
    Shuffle("\u968f\u673a\u64ad\u653e");
    
    private final java.lang.String label;
    
    PlayMode(java.lang.String label) {
        this.label = label;
    }
    
    public final java.lang.String getLabel() {
        return label;
    }
    
    /**
     * The entries list follows declaration order, ListLoop, SingleLoop, Shuffle, so code that
     * steps through it cycles the modes in that sequence.
     */
    private static final EnumEntries<PlayMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    
    public static EnumEntries<PlayMode> getEntries() {
        return $ENTRIES;
    }
}
