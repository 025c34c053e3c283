/*
 * Pairs two callbacks with changed flags into a (Composer, Integer) function that draws one of
 * five screens or controls, each taking a primary and a secondary callback. The variant, fixed at
 * construction, picks the composable. primaryAction always goes into the first callback slot and
 * secondaryAction into the second, so swapping the constructor arguments swaps the handlers the UI
 * wires up. Flags are the stored value with the lowest bit set, passed through updateChangedFlags.
 */
package app.community.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.retry.ComposeRetryHelper;
import app.star2936.guava3291.ui.mine.QuickEntriesKt;
import app.star2936.guava3291.ui.notifications.NotificationsScreenKt;
import app.ui.compose.ControlsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableEventCall implements Function2 {
    public final int variant;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final int changed;

    /**
     * The third argument is the changed flags and the fourth the variant; for example (a, b, 0, 3)
     * draws ConfirmCancelButtons with a first and b second.
     */
    public ComposableEventCall(Function0 function0, Function0 function02, int i, int i2) {
        this.variant = i2;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i2 = this.changed;
        Function0 function0 = this.secondaryAction;
        Function0 function02 = this.primaryAction;
        // Variants 0 to 3 are listed explicitly; any other value, negatives included, goes to
        // RetryActions.
        switch (i) {
            case 0:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                CommunityComposerScreenKt.CommunityComposerScreen(function02, function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                QuickEntriesKt.QuickEntries(function02, function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                NotificationsScreenKt.NotificationsScreen(function02, function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 3:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ControlsKt.ConfirmCancelButtons(function02, function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ComposeRetryHelper.RetryActions(function02, function0, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
