/*
 * Stores everything one ComposeStateHelper.TrackItem call needs (track, click callback, modifier,
 * enabled flag, weight and title) and replays that call whenever invoke supplies a Composer.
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

public final class TrackComposable implements Function2 {
    public final Track track;
    public final boolean enabled;
    public final String title;
    public final float weight;
    public final int changedFlags;
    public final Function0 onClick;
    public final Modifier modifier;

    /**
     * Parameters follow the TrackItem argument order; only the composer and the updated flag word
     * are added, at the end.
     */
    public TrackComposable(Track track, Function0 onClick, Modifier modifier,
            boolean enabled, float weight, String title, int changedFlags) {
        this.track = track;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.weight = weight;
        this.title = title;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer c = (Composer) composer;
        ((Integer) integer).getClass();
        // The second invoke argument must be a non-null Integer, or the cast and the getClass call
        // throw before TrackItem runs.
        ComposeStateHelper.TrackItem(track, onClick, modifier, enabled, weight, title, c,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
