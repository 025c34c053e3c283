/*
 * Keeps a Track, modifier, progress value, click callback and flag word for one
 * ComposeStateHelper.TrackAction call. That call is replayed on each invoke with the Composer
 * given. The kind field selects between two switch branches that make the same call.
 */
package app.ui.compose;

import components.ComposeStateHelper;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.star2936.guava3291.data.Track;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrackActionComposable implements Function2 {
    public final int kind;
    public final Track track;
    public final int changedFlags;
    public final float progress;
    /**
     * Passed to TrackAction unchanged; this class never invokes it itself.
     */
    public final Function0 onClick;
    public final Modifier modifier;

    public TrackActionComposable(Track track, Modifier modifier, float progress,
            Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.track = track;
        this.modifier = modifier;
        this.progress = progress;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        switch (kind) {
        case 0: {
            Composer c = (Composer) composer;
            ((Integer) integer).getClass();
            // The second invoke argument is cast to Integer, so any other type throws
            // ClassCastException and null throws on getClass. The flag word is changedFlags with
            // bit 0 set.
            ComposeStateHelper.TrackAction(track, modifier, progress, onClick, c,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        default: {
            Composer c = (Composer) composer;
            ((Integer) integer).getClass();
            ComposeStateHelper.TrackAction(track, modifier, progress, onClick, c,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        }
    }
}
