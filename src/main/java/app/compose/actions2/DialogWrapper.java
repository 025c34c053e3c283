/*
 * Composable content lambda that captures the icon, tint, title, subtitle, enabled flag and click
 * handler of a settings row. It draws them through WrapperRow whenever Compose invokes it with a
 * composer.
 */
package app.compose.actions2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogWrapper implements Function2 {
    public final ImageVector icon;
    public final long tint;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;
    /**
     * Passed to WrapperRow unchanged as its last argument, unlike changed, which is adjusted
     * first.
     */
    public final int defaults;

    public DialogWrapper(ImageVector icon, long tint, String title, String subtitle, boolean enabled, Function0 onClick, int changed, int defaults) {
        this.icon = icon;
        this.tint = tint;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 is ORed into changed before updateChangedFlags, so 16 becomes 17, while defaults
        // goes through as stored.
        app.star2936.guava3291.ui.settings.SettingsPagePartsKt.WrapperRow(this.icon, this.tint, this.title, this.subtitle, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
