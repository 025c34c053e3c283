/*
 * Composable content lambda that captures the arguments of an icon row and draws them through
 * IconRow each time Compose invokes it with a composer. The fields are fixed at construction, so
 * every call renders the same icon, tint, title and click handler.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonWrapper implements Function2 {
    public final ImageVector icon;
    public final long tint;
    public final String title;
    public final Function0 onClick;
    public final int changed;

    public ButtonWrapper(ImageVector icon, long tint, String title, Function0 onClick, int changed) {
        this.icon = icon;
        this.tint = tint;
        this.title = title;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is ORed into the captured mask before updateChangedFlags, so a stored 4 reaches
        // IconRow as 5.
        app.star2936.guava3291.ui.settings.SettingsPagePartsKt.IconRow(this.icon, this.tint, this.title, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
