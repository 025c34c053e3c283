/*
 * Replays one of six track composables on the Composer passed to invoke. Each receives the same
 * stored track, click callback and flag word. Which one runs depends only on kind, set in the
 * constructor, so a given instance always renders the same composable.
 */
package app.ui.discover;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.search.SearchScreenKt;
import app.star2936.guava3291.ui.mine.MinePartsKt;
import app.star2936.guava3291.data.Track;
import common.UiSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrackMenuComposable implements Function2 {
    public final int kind;
    public final Track track;
    public final int changedFlags;
    /**
     * Handed to whichever composable kind selects; this class never calls it.
     */
    public final Function0 onClick;

    public TrackMenuComposable(Track track, Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.track = track;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        int k = kind;
        // The second invoke argument must be an Integer; its value plays no part in choosing the
        // branch.
        Composer c = (Composer) composer;
        ((Integer) integer).intValue();
        // 0 calls RecommendCard, 1 LatestCard, 2 TrackRow, 3 the full-screen lyric screen and 4 the mine track row. Any
        // other value, negatives included, falls to SearchRow.
        switch (k) {
        case 0: {
            // Every branch passes track and onClick, then the composer, then changedFlags with bit
            // 0 set and run through updateChangedFlags. Only the callee differs, so a new kind
            // needs only a new case.
            DiscoverScreenKt.RecommendCard(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        case 1: {
            DiscoverScreenKt.LatestCard(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        case 2: {
            UiSupport.TrackRow(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        case 3: {
            app.star2936.guava3291.FullScreenLyricScreenKt.FullScreenLyricScreen(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        case 4: {
            MinePartsKt.TrackRow(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        default: {
            SearchScreenKt.SearchRow(track, onClick, c, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        }
    }
}
