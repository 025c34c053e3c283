/*
 * Composable restart lambdas that call a screen function again with the same uri, action and
 * changed flags.
 */
package app.compose.actions;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import content.ComposeRetryHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Uri counterpart of StringContentLambda: kind 0 hands the uri and action to AnnouncementsScreen, any other kind
 * to ComposeRetryHelper.UriContent.
 */
public final class UriContentLambda implements Function2 {
    /**
     * Changed flags from the original call, reused on every recomposition.
     */
    public final int $$changed;
    public final Function0 action;
    public final Uri uri;
    public final int kind;

    public UriContentLambda(Uri uri, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.action = function0;
        this.uri = uri;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The int argument is unboxed above and discarded; the stored flags are passed on instead.
        switch (i) {
            case 0:
                // OR-ing 1 sets the lowest flag bit, so stored flags of 0 become 1, before
                // updateChangedFlags adjusts them for the callee.
                app.star2936.guava3291.ui.settings.AnnouncementsScreenKt.AnnouncementsScreen(this.uri, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ComposeRetryHelper.UriContent(this.uri, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
