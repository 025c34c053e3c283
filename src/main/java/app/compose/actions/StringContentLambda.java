/*
 * Composable restart lambdas that call a screen function again with the same text, action and
 * changed flags.
 */
package app.compose.actions;


import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import content.ComposeRetryHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable content wrapper taking a text and an action; kind 0 hands them to UserProfileScreen, any other
 * kind to ComposeRetryHelper.StringContent.
 */
public final class StringContentLambda implements Function2 {
    /**
     * Changed flags from the original call, reused on every recomposition.
     */
    public final int $$changed;
    public final Function0 action;
    public final String text;
    public final int kind;

    public StringContentLambda(String str, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.action = function0;
        this.text = str;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is unboxed and discarded; the stored flags are used instead.
        switch (i) {
            case 0:
                // OR-ing 1 sets the lowest flag bit, so stored flags of 4 become 5, before
                // updateChangedFlags adjusts them for the callee.
                app.star2936.guava3291.ui.profile.UserProfileScreenKt.UserProfileScreen(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ComposeRetryHelper.StringContent(this.text, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
