/*
 * Bundles a value, an int size and changed flags into a (Composer, Integer) function that renders
 * an avatar or a retry label according to a variant. The value is held as Object and cast at call
 * time to the type the chosen composable expects, so a mismatched value fails with
 * ClassCastException only when invoked.
 */
package app.community.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.chat.ui.AiChatScreenKt;
import app.compose.retry.ComposeRetryHelper;
import app.star2936.guava3291.data.AiChatApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableCallWrapper implements Function2 {
    public final int variant;
    public final int size;
    public final int changed;
    public final Object value;

    /**
     * Arguments arrive as size, changed, variant, value in that order; for example (48, 0, 2,
     * profile) calls AiAvatar with 48 as its size argument.
     */
    public ComposableCallWrapper(int i, int i2, int i3, Object obj) {
        this.variant = i3;
        this.value = obj;
        this.size = i;
        this.changed = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int iUpdateChangedFlags;
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i2 = this.changed;
        // Any variant other than 0 or 1 takes the default branch and casts value to a chat
        // profile.
        switch (i) {
            case 0:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                // Size comes before the composer here, as in the AiAvatar call below.
                CommunityScreenKt.CommunityAvatar((String) this.value, this.size, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                int i3 = this.size;
                ComposeRetryHelper.RetryLabel((String) this.value, i3, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i2 | 1);
                AiChatScreenKt.AiAvatar((AiChatApi.Profile) this.value, this.size, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Shortcut for the retry label: the variant is fixed at 1, so the value must be a String.
     */
    public ComposableCallWrapper(int i, String str, int i2) {
        this.variant = 1;
        this.size = i;
        this.value = str;
        this.changed = i2;
    }
}
