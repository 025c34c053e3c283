/*
 * Supplies the top-level Compose content of the main activity. When invoked with a Composer and
 * its changed flags, it either skips the group or draws the update-check dialog followed by the
 * app root. MainActivityLambdas wraps the shared INSTANCE under the same key that appears in the
 * trace call.
 */
package app.ui.main;

import helpers.AppHelpers;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MainActivityContent implements Function2 {
    public static final MainActivityContent INSTANCE = new MainActivityContent();
    public MainActivityContent() {
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer reports it may skip, nothing
        // this body reads has changed, so the group is skipped and neither child is called.
        if ((intValue & 3) == 2) {
            if (((ComposerImpl) composer).getSkipping()) {
                ((ComposerImpl) composer).skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The tracing calls are paired: the start and the end are both guarded by the same
        // in-progress check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1154288238, intValue, -1, "app.star2936.guava3291.ComposableSingletons$MainActivityKt.lambda-1.<anonymous> (MainActivity.kt:124)");
        }
        // The dialog is emitted before the root, and both receive 0 as their changed flags.
        AppHelpers.UpdateCheckDialog(composer, 0);
        AppHelpers.AppRoot(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
