/*
 * Holds the icon, label, modifier, flag word and tint resource for one
 * ComposeStateHelper.IconLabel call, and repeats that call each time invoke is given a Composer.
 */
package app.ui.compose;

import components.ComposeStateHelper;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLabelComposable implements Function2 {
    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final String label;
    public final int changedFlags;
    public final int tintRes;
    public final Modifier modifier;

    public IconLabelComposable(androidx.compose.ui.graphics.vector.ImageVector icon,
            String label, Modifier modifier, int changedFlags, int tintRes) {
        this.icon = icon;
        this.label = label;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.tintRes = tintRes;
    }

    @Override
    public final Object invoke(Object composer, Object integer) {
        Composer c = (Composer) composer;
        ((Integer) integer).intValue();
        // tintRes is passed after the composer and the flag word. The flag word is changedFlags
        // with bit 0 set, run through updateChangedFlags.
        ComposeStateHelper.IconLabel(icon, label, modifier, c,
                RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), tintRes);
        return Unit.INSTANCE;
    }
}
