/*
 * Adapts a stored text and Modifier into a (Composer, Integer) function that calls one of three
 * composables chosen by a variant number fixed at construction. Each call passes the saved changed
 * flags, with the lowest bit set and run through updateChangedFlags, so the target gets the same
 * arguments on every invocation.
 */
package app.community.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.compose.helpers.ComposeStateHelper;
import app.compose.retry.ComposeRetryHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableCallAdapter implements Function2 {
    public final int variant;
    public final int changed;
    public final String text;
    public final Modifier modifier;

    /**
     * Note the order: the third argument becomes changed and the fourth selects the variant, so
     * new ComposableCallAdapter(s, m, 0, 1) renders ComposeLabel with flags built from 0.
     */
    public ComposableCallAdapter(String str, Modifier modifier, int i, int i2) {
        this.variant = i2;
        this.changed = i;
        this.text = str;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int i2 = this.changed;
        // Variant 0 draws the video thumbnail and 1 the label; every other value, negatives
        // included, falls through to RetryView.
        switch (i) {
            case 0:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                CommunityScreenKt.CommunityVideoThumb(this.text, this.modifier, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ComposeStateHelper.ComposeLabel(this.text, this.modifier, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                ComposeRetryHelper.RetryView(this.text, this.modifier, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
