/*
 * Wraps two composable calls as a Function2 that takes a Composer and an Integer, so either call
 * can be run again later with the arguments captured here. The constructor that runs fixes kind,
 * and kind picks the target. Kind 0 calls SharedKt.slider with a modifier, a float value, a change
 * callback and an enabled flag. Any other kind calls SidebarContentKt.SidebarModeButton with a
 * label, an icon, an enabled flag and a click callback. Both paths pass the captured changed flags
 * through RecomposeScopeImplKt.updateChangedFlags after setting their lowest bit.
 */
package app.ui.lambdas;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import common.SharedKt;
import kotlin.Function;
import app.compose.state.SidebarContentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentComposable implements Function2 {
    /**
     * 0 means slider; every other value reaches the default branch of invoke, which is the sidebar
     * button.
     */
    public final int kind;
    /**
     * first, second and callback hold different types for each kind, so the casts in invoke only
     * succeed when kind matches the constructor that filled them.
     */
    public final Object first;
    public final Object second;
    public final Function callback;
    public final boolean enabled;
    public final int changed;

    public ContentComposable(androidx.compose.ui.Modifier target, Float value, Function1 onChange, boolean enabled, int changed) {
        this.kind = 0;
        this.first = target;
        this.second = value;
        this.callback = onChange;
        this.enabled = enabled;
        this.changed = changed;
    }

    public ContentComposable(String label, androidx.compose.ui.graphics.vector.ImageVector icon, boolean enabled, Function0 onClick, int changed) {
        this.kind = 1;
        this.first = label;
        this.second = icon;
        this.enabled = enabled;
        this.callback = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                Composer $composer = (Composer) p0;
                ((Integer) p1).getClass();
                // this.changed | 1 sets the lowest bit before the flags go to updateChangedFlags;
                // for example, changed 6 is passed in as 7.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SharedKt.slider((androidx.compose.ui.Modifier) this.first, (Float) this.second, (Function1) this.callback, this.enabled, $composer, $changed);
                break;
            default:
                Composer $composer2 = (Composer) p0;
                ((Integer) p1).intValue();
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SidebarContentKt.SidebarModeButton((String) this.first, (androidx.compose.ui.graphics.vector.ImageVector) this.second, this.enabled, (Function0) this.callback, $composer2, $changed2);
                break;
        }
        return Unit.INSTANCE;
    }
}
