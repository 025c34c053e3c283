/*
 * Captures the sixteen arguments of one DiscoverScreenKt.DiscoverContent call: three lists,
 * loading and enabled flags, three strings, a creation time, five callbacks and two flag words. It
 * replays that call each time invoke is given a Composer.
 */
package app.ui.discover;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlaylistComposable implements Function2 {
    public final int changedFlags;
    public final int changedFlags1;
    public final List tracks;
    public final boolean enabled;
    public final String label;
    public final String title;
    public final String subtitle;
    /**
     * onSearch and onSelect take one argument; the other three callbacks take none.
     */
    public final Function1 onSearch;
    public final Function1 onSelect;
    public final Function0 onPlay;
    public final Function0 onBack;
    public final Function0 onShuffle;
    public final boolean loading;
    /**
     * Nullable box passed on as is, so DiscoverContent receives null when no creation time was
     * supplied.
     */
    public final Double created;
    public final List artists;
    public final List albums;

    /**
     * Parameter order is the DiscoverContent argument order, which differs from the field order
     * above; keep the two aligned when adding an argument.
     */
    public PlaylistComposable(List tracks, List albums, List artists,
            boolean loading, String title, String subtitle, Double created,
            String label, Function0 onBack, Function1 onSelect, Function1 onSearch,
            Function0 onPlay, Function0 onShuffle, boolean enabled,
            int changedFlags, int changedFlags1) {
        this.tracks = tracks;
        this.albums = albums;
        this.artists = artists;
        this.loading = loading;
        this.title = title;
        this.subtitle = subtitle;
        this.created = created;
        this.label = label;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onSearch = onSearch;
        this.onPlay = onPlay;
        this.onShuffle = onShuffle;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer c = (Composer) composer;
        ((Integer) integer).intValue();
        // Only changedFlags gets bit 0 before updateChangedFlags; changedFlags1 goes through
        // updateChangedFlags without it.
        DiscoverScreenKt.DiscoverContent(tracks, albums, artists, loading, title,
                subtitle, created, label, onBack, onSelect, onSearch, onPlay,
                onShuffle, enabled, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),
                RecomposeScopeImplKt.updateChangedFlags(changedFlags1));
        return Unit.INSTANCE;
    }
}
