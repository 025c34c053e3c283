/*
 * Click callback that reports the inverse of a captured checked state to onCheckedChange, so
 * checked true sends false.
 */
package app.compose.actions2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NegatedBoolAction implements Function0 {
    public final int variant;
    public final Function1 onCheckedChange;
    public final boolean checked;

    public NegatedBoolAction(int variant, boolean checked, Function1 onCheckedChange) {
        this.variant = variant;
        this.onCheckedChange = onCheckedChange;
        // Captured once, so repeated invocations of the same instance keep sending the same
        // negated value.
        this.checked = checked;
    }

    @Override
    public final Object invoke() {
        // Both branches behave the same, so variant has no effect on the result.
        switch (this.variant) {
            case 0: {
                Boolean negated = Boolean.valueOf(!this.checked);
                this.onCheckedChange.invoke(negated);
                return Unit.INSTANCE;
            }
            default: {
                Boolean negated = Boolean.valueOf(!this.checked);
                this.onCheckedChange.invoke(negated);
                return Unit.INSTANCE;
            }
        }
    }
}
