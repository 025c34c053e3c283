/*
 * Wraps one of two composable calls as a Function2 over a Composer and an Integer, with kind
 * chosen by the caller. Kind 0 calls HomeScreenKt.loadFailedView with content cast to Track. Any
 * other kind calls SharedKt.content with content cast to a ComposableLambda. Both paths pass the
 * stored changed flags through updateChangedFlags with the lowest bit set.
 */
package app.ui.lambdas;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.star2936.guava3291.data.Track;

import common.SharedKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentLambda implements Function2 {
    public final int kind;
    public final Object content;
    public final int changed;

    /**
     * The arguments come in the order content, changed, kind; content must hold a Track for kind 0
     * and a ComposableLambda otherwise, or the cast in invoke fails.
     */
    public ContentLambda(Object content, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        Integer num = (Integer) p1;
        switch (this.kind) {
            case 0:
                // The Integer is unboxed, which throws on null, but its value is ignored.
                num.intValue();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HomeScreenKt.loadFailedView((Track) this.content, composer, $changed);
                break;
            default:
                num.getClass();
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SharedKt.content((androidx.compose.runtime.internal.ComposableLambda) (Function3) this.content, composer, $changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
