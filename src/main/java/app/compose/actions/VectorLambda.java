/*
 * Restart lambda for two icon rows, with the constructor choosing the mode. The first constructor
 * stores a ComposableLambda icon and a Modifier for IconLabelButton; the second stores an
 * ImageVector and a String for TintedMenuRow. icon and extra are typed Object to hold either
 * shape, and invoke casts them back for its branch. The changed argument b is not used; the
 * captured flags, with its lowest bit set through updateChangedFlags, is passed instead.
 */
package app.compose.actions;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.compose.ControlsKt;
import app.ui.lambdas.TrackMenuSheetKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VectorLambda implements Function2 {

    public final Object icon;
    public final String label;
    /**
     * Passed unchanged to both targets as a raw long.
     */
    public final long tint;
    public final Object extra;
    public final int mode;
    public final Function0 onClick;
    public final int flags;

    public VectorLambda(ComposableLambda icon, String label, long tint, Modifier extra, Function0 onClick, int flags) {
        this.mode = 0;
        this.icon = icon;
        this.label = label;
        this.tint = tint;
        this.extra = extra;
        this.onClick = onClick;
        this.flags = flags;
    }

    /**
     * Takes tint before label, unlike the first constructor, and invoke keeps that order when it
     * calls TintedMenuRow.
     */
    public VectorLambda(ImageVector icon, long tint, String label, String extra, Function0 onClick, int flags) {
        this.mode = 1;
        this.icon = icon;
        this.tint = tint;
        this.label = label;
        this.extra = extra;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        switch (mode) {
            case 0:
                // Mode 0 expects icon to be a ComposableLambda and extra to be a Modifier.
                ControlsKt.IconLabelButton((ComposableLambda) icon, label, tint, (Modifier) extra, onClick, (Composer) a, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;

            default:
                // Mode 1 expects icon to be an ImageVector and extra to be a String.
                TrackMenuSheetKt.TintedMenuRow((ImageVector) icon, tint, label, (String) extra, onClick, (Composer) a, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
