/*
 * Composable content lambda that draws one settings row with an icon, tint, title, subtitle and
 * checked flag. Variant 0 draws a ToggleRow and any other value draws an ActionRow. A single
 * action field carries the callback for either row, so its runtime type has to match the variant
 * chosen at construction.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenContentWrapper implements Function2 {
    public final int variant;
    public final ImageVector icon;
    public final long tint;
    public final String title;
    public final String subtitle;
    public final boolean checked;
    /**
     * Typed as plain Function. The cast in invoke throws ClassCastException if a Function0 is
     * stored with variant 0, or a Function1 with any other variant.
     */
    public final Function action;
    public final int changed;

    /**
     * variant comes last in the argument list, but it is what picks the row type.
     */
    public ScreenContentWrapper(ImageVector icon, long tint, String title, String subtitle, boolean checked, Function action, int changed, int variant) {
        this.variant = variant;
        this.icon = icon;
        this.tint = tint;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // variant 0 carries a toggle callback, the other one a click callback
                app.star2936.guava3291.ui.settings.SettingsPagePartsKt.ToggleRow(this.icon, this.tint, this.title, this.subtitle, this.checked, (Function1) this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // checked is still passed to ActionRow as its boolean argument. The mask gets bit
                // 0 set, so 8 becomes 9.
                app.star2936.guava3291.ui.settings.SettingsPagePartsKt.ActionRow(this.icon, this.tint, this.title, this.subtitle, this.checked, (Function0) this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
