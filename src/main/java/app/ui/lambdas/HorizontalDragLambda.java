package app.ui.lambdas;

import geometry.Offset;
import unit.IntSize;
import util.ComposeStateHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HorizontalDragLambda implements Function2 {
    public final Function1 onValueChange;
    public final androidx.compose.ui.input.pointer.P_2 container;

    public HorizontalDragLambda(Function1 onValueChange, androidx.compose.ui.input.pointer.P_2 container) {
        this.onValueChange = onValueChange;
        this.container = container;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        androidx.compose.ui.input.pointer.F_2 change = (androidx.compose.ui.input.pointer.F_2) p0;
        ((Float) p1).floatValue();
        // Consuming the change stops other pointer handlers from also acting on it.
        change.consume();
        // horizontal pointer position as a fraction of the container width
        Float fraction = ComposeStateHelper.clamp(Offset.getX_impl(change.getPosition_F1C5BW0())
                / IntSize.getWidth_impl(((androidx.compose.ui.input.pointer.u0_2) this.container).getSize_YbymL2g()), 0.0f, 1.0f);
        // Clamping keeps the value in 0..1 when the pointer leaves the container. For example, x
        // 30 in width 120 gives 0.25, and x 150 in width 100 gives 1.0.
        this.onValueChange.invoke(fraction);
        return Unit.INSTANCE;
    }
}
