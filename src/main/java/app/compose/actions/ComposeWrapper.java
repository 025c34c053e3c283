/*
 * invoke ignores the changed value b and passes the captured flags, with the lowest bit set
 * through updateChangedFlags, so ValueSlider gets the same value and onClick every time.
 */
package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.compose.ControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A restart lambda that calls ValueSlider again with the values it captured.
 */
public final class ComposeWrapper implements Function2 {

    public final int flags;
    public final float value;
    public final Function0 onClick;

    /**
     * The constructor takes flags first, while ValueSlider receives it last.
     */
    public ComposeWrapper(int flags, float v, Function0 onClick) {
        this.value = v;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        ControlsKt.ValueSlider(value, onClick, (Composer) a, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
