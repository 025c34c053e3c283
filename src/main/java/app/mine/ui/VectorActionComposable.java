/*
 * Composable lambda for a sized icon button: called with a Composer and an Int, it drops the Int
 * and calls SizedIconButton with imageVector, onClick and first.
 */
package app.mine.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VectorActionComposable implements Function2 {
    public final androidx.compose.ui.graphics.vector.ImageVector imageVector;
    public final Function0 onClick;
    public final int first;
    public final int second;
    public final int third;

    public VectorActionComposable(androidx.compose.ui.graphics.vector.ImageVector imageVector, Function0 onClick, int first, int second, int third) {
        this.imageVector = imageVector;
        this.onClick = onClick;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // second is ORed with 1 and passed through updateChangedFlags as the flags argument, while
        // third goes last unchanged; for example second 4 becomes 5 first.
        app.ui.compose.ControlsKt.SizedIconButton(this.imageVector, this.onClick, this.first, composer, RecomposeScopeImplKt.updateChangedFlags(this.second | 1), this.third);
        return Unit.INSTANCE;
    }
}
