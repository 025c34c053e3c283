/*
 * Handles a horizontal drag inside a pointer input scope. Each change is consumed, and the
 * pointer's x position is reported to onValueChange as a fraction of the scope's width, clamped to
 * the range 0 to 1. The float drag amount passed with each change is unboxed but not used.
 */
package app.ui.lambdas;

import app.ui.compose.ComposeJavaCalls;
import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HorizontalDragLambda implements Function2 {
    public final Function1 onValueChange;
    public final androidx.compose.ui.input.pointer.PointerInputScope container;

    public HorizontalDragLambda(Function1 onValueChange, androidx.compose.ui.input.pointer.PointerInputScope container) {
        this.onValueChange = onValueChange;
        this.container = container;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.ui.input.pointer.PointerInputChange change = (androidx.compose.ui.input.pointer.PointerInputChange) p0;
        ((Float) p1).floatValue();
        // Consuming the change marks it as handled, so other pointer handlers that check for
        // consumption skip it.
        change.consume();
        // horizontal pointer position as a fraction of the container width
        Float fraction = RangesKt.coerceIn(ComposeJavaCalls.getX(ComposeJavaCalls.getPosition(change))
                / ComposeJavaCalls.getWidth(ComposeJavaCalls.getSize((androidx.compose.ui.input.pointer.PointerInputScope) this.container)), 0.0f, 1.0f);
        // Example: x of 90 in a width of 360 reports 0.25; x of -10 reports 0.0, and x of 400
        // reports 1.0.
        this.onValueChange.invoke(fraction);
        return Unit.INSTANCE;
    }
}
