/*
 * A restart callback for DailyCard. When the composer invokes it, it runs DailyCard again with the
 * two stored flags and the stored content callback.
 */
package app.compose.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableRetryLambda implements Function2 {
    public final boolean flagA;
    public final boolean flagB;
    public final Function0 content;
    public final int changed;

    public ComposableRetryLambda(boolean flagA, boolean flagB, Function0 content, int changed) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is ignored. The saved changed mask, with its lowest bit set, is
        // adjusted by updateChangedFlags and passed on.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SidebarContentKt.DailyCard(flagA, flagB, content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
