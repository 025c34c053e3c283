/*
 * Stores the arguments of one ComposeStateHelper.Duration call so the call can run again later.
 * Each time invoke gets a Composer, it repeats Duration with the saved modifier, index, duration,
 * selected flag and count.
 */
package app.ui.compose;

import components.ComposeStateHelper;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationComposable implements Function2 {
    public final int index;
    public final int changedFlags;
    public final int count;
    public final long duration;
    public final boolean selected;
    public final Modifier modifier;

    public DurationComposable(Modifier modifier, int index, long duration,
            boolean selected, int changedFlags, int count) {
        this.modifier = modifier;
        this.index = index;
        this.duration = duration;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer c = (Composer) composer;
        ((Integer) integer).intValue();
        // count goes last, after the composer and the flag word. The flag word is changedFlags
        // with bit 0 set, then passed through RecomposeScopeImplKt.updateChangedFlags.
        ComposeStateHelper.Duration(modifier, index, duration, selected, c,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), count);
        return Unit.INSTANCE;
    }
}
