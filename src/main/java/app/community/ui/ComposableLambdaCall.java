/*
 * Renders either a board chip or a player progress bar from stored arguments, as a (Composer,
 * Integer) function. Each constructor fixes the variant by its parameter types, so the Object
 * value and the generic callback are always cast back to the types that same constructor accepted.
 */
package app.community.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Function;
import app.ui.lambdas.HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaCall implements Function2 {
    public final int variant;
    public final Object value;
    public final Function callback;
    public final boolean enabled;
    public final int changed;

    /**
     * Takes a String label, an enabled flag and a no-argument click callback, and sets variant 0
     * for BoardChip.
     */
    public ComposableLambdaCall(String str, boolean z, Function0 function0, int i) {
        this.variant = 0;
        this.value = str;
        this.enabled = z;
        this.callback = function0;
        this.changed = i;
    }

    /**
     * Takes a Float value, a one-argument callback and an enabled flag, and sets variant 1, which
     * reaches the default branch that calls PlayerProgressBar.
     */
    public ComposableLambdaCall(Float f, Function1 function1, boolean z, int i) {
        this.variant = 1;
        this.value = f;
        this.callback = function1;
        this.enabled = z;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i2 = this.changed;
        switch (i) {
            case 0:
                // The changed flags get their lowest bit set before updateChangedFlags, as in the
                // other call adapters.
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                CommunityScreenKt.BoardChip((String) this.value, this.enabled, (Function0) this.callback, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                HomeScreenKt.PlayerProgressBar((Float) this.value, (Function1) this.callback, this.enabled, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
