/*
 * A restart callback for SceneGridItem. It keeps the icon vector, its description, two booleans
 * and a click callback, and passes them in the same order when the composer invokes it with a
 * Composer and an Integer.
 */
package app.compose.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableVectorLambda implements Function2 {
    public final ImageVector imageVector;
    public final String contentDescription;
    public final boolean visible;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changed;

    public ComposableVectorLambda(ImageVector imageVector, String contentDescription, boolean visible, boolean enabled, Function0 onClick, int changedFlags) {
        this.imageVector = imageVector;
        this.contentDescription = contentDescription;
        this.visible = visible;
        this.enabled = enabled;
        this.onClick = onClick;
        changed = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).getClass();
        // The Integer is only cast and null-checked through getClass. The stored changed mask,
        // with its lowest bit set, is what updateChangedFlags receives.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);

        SidebarContentKt.SceneGridItem(
            imageVector,
            contentDescription,
            visible,
            enabled,
            onClick,
            composer,
            updateChangedFlags
        );
        return Unit.INSTANCE;
    }
}
