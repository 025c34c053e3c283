/*
 * Captures the text, color and two flag words for one UiSupport.StringDisplay call, and replays
 * that call whenever invoke is handed a Composer.
 */
package app.ui.compose;

import common.UiSupport;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StringComposable implements Function2 {
    public final String text;
    public final long color;
    public final int changedFlags;
    public final int changedFlags1;

    public StringComposable(int changedFlags, int changedFlags1, long color, String text) {
        this.text = text;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer c = (Composer) composer;
        ((Integer) integer).intValue();
        // Only the first flag word gets bit 0 and updateChangedFlags; changedFlags1 goes to
        // StringDisplay unchanged, as the last argument.
        UiSupport.StringDisplay(text, color, c,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), changedFlags1);
        return Unit.INSTANCE;
    }
}
