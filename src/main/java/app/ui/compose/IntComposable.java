/*
 * Repeats a UiSupport.IntDisplay call with a saved modifier and value whenever invoke gets a
 * Composer; the kind field picks a switch branch.
 */
package app.ui.compose;

import common.UiSupport;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntComposable implements Function2 {
    /**
     * Selects a branch in invoke, but kind 0 and every other value make the same IntDisplay call.
     */
    public final int kind;
    public final int value;
    public final int changedFlags;
    public final Modifier modifier;

    public IntComposable(int value, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.value = value;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        int k = kind;
        Composer c = (Composer) composer;
        ((Integer) integer).getClass();
        switch (k) {
        case 0: {
            // value comes after the composer here, while in the constructor it comes first; the
            // flag word is changedFlags with bit 0 set, run through updateChangedFlags.
            UiSupport.IntDisplay(modifier, c, value,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        default: {
            UiSupport.IntDisplay(modifier, c, value,
                    RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
            return Unit.INSTANCE;
        }
        }
    }
}
