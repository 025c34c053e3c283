/*
 * A restart callback that the composer calls with itself and an Integer. It runs one of two
 * composables again with the stored title, subtitle and content.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import helpers.ComposeStateHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import retry.ComposeRetryHelper;

public final class FlagUpdateLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final Function1 content;
    public final int kind;
    public final int flags;

    /**
     * flags comes before kind in the argument list, the reverse of the field order.
     */
    public FlagUpdateLambda(String title, String subtitle, Function1 content, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // kind selects which composable is invoked again with the updated flags
        switch (kind) {
            case 0:
                // The Integer argument is only unboxed and its value is ignored. The stored flags,
                // with the lowest bit set, go through updateChangedFlags; kind 0 picks
                // TitledSection and any other value picks TitledRow.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposeStateHelper.TitledSection(title, subtitle, content, composer, changedFlags);
                return Unit.INSTANCE;
            default:
                int defaultChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposeRetryHelper.TitledRow(title, subtitle, content, composer, defaultChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
