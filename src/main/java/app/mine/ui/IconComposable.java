/*
 * Composable lambda that draws one settings row: invoked with a Composer and an Int, it ignores
 * the Int and calls SettingsEntryRow with the name, description, tint, icon, modifier and click
 * handler it captured.
 */
package app.mine.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {
    public final String name;
    public final String description;
    public final long tint;
    public final androidx.compose.ui.graphics.vector.ImageVector imageVector;
    public final androidx.compose.ui.Modifier modifier;
    public final Function0 onClick;
    public final int changed;

    public IconComposable(String name, String description, long tint, androidx.compose.ui.graphics.vector.ImageVector imageVector, androidx.compose.ui.Modifier modifier, Function0 onClick, int changed) {
        this.name = name;
        this.description = description;
        this.tint = tint;
        this.imageVector = imageVector;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // changed is ORed with 1, setting its lowest bit, then passed through updateChangedFlags
        // before it reaches SettingsEntryRow as its flags; for example changed 6 becomes 7 ahead
        // of that call.
        app.star2936.guava3291.ui.settings.SettingsPagePartsKt.SettingsEntryRow(this.name, this.description, this.tint, this.imageVector, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
