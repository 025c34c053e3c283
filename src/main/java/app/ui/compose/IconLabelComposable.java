package app.ui.compose;

import components.ComposeStateHelper;

import androidx.compose.runtime.W1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.A_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart block for IconLabel. The tintRes argument goes last, after the composer and flags.
 */
public final class IconLabelComposable implements Function2 {
    public final androidx.compose.ui.graphics.vector.h_2 icon;
    public final String label;
    public final int changedFlags;
    public final int tintRes;
    public final A_2 modifier;

    public IconLabelComposable(androidx.compose.ui.graphics.vector.h_2 icon,
            String label, A_2 modifier, int changedFlags, int tintRes) {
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
        // The stored flags always get bit 0 set before updateChangedFlags, so 2 becomes 3. The
        // second argument's value is ignored.
        ComposeStateHelper.IconLabel(icon, label, modifier, c,
                W1_2.updateChangedFlags(changedFlags | 1), tintRes);
        return Unit.a;
    }
}
