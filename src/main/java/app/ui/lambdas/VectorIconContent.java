/*
 * Restarts a menu row by calling TrackMenuSheetKt.menuRow again with the icon, text, description,
 * tint and click callback captured from the first call.
 */
package app.ui.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VectorIconContent implements Function2 {
    public final androidx.compose.ui.graphics.vector.ImageVector icon;
    public final String text;
    public final String description;
    public final long tint;
    public final Function0 onClick;
    public final int changedBits;
    public final int extraBits;

    public VectorIconContent(androidx.compose.ui.graphics.vector.ImageVector icon, String text, String description, long tint, Function0 onClick, int changedBits, int extraBits) {
        this.icon = icon;
        this.text = text;
        this.description = description;
        this.tint = tint;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.extraBits = extraBits;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        Composer composer = (Composer) value;
        ((Integer) changed).intValue();
        // The changed value Compose passes in is only unboxed, and a null one throws. The stored
        // changedBits with its lowest bit set goes through updateChangedFlags, while extraBits is
        // passed unchanged as the final argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        TrackMenuSheetKt.menuRow(this.icon, this.text, this.description, this.tint, this.onClick, composer, updateChangedFlags, this.extraBits);
        return Unit.INSTANCE;
    }

}
