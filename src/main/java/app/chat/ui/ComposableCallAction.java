/*
 * Stores two callbacks and a changed mask and, when invoked with a Composer, calls the AI memory
 * dialog, the AI chat screen or the community screen with them. kind selects the target. The
 * incoming mask is cast, but only the stored changedFlags, with bit 0 set, reach the target.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.community.ui.CommunityScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable function wrapper that forwards parameters to another composable.
 */
public final class ComposableCallAction implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        Composer comp = (Composer) composer;
        ((Integer) flags).intValue();
        int updatedFlags;
        switch (kind) {
            case 0:
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AiChatScreenKt.AiMemoryDialog((Function0) p2, (Function1) p3, comp, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AiChatScreenKt.AiChatScreen((Function0) p2, (Function1) p3, comp, updatedFlags);
                return Unit.INSTANCE;
            default:
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // p3 needs no cast here because its field is already a Function1.
                CommunityScreenKt.CommunityScreen((Function0) p2, p3, comp, updatedFlags);
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Function0 p2;
    public final Function1 p3;
    public final int changedFlags;

    public ComposableCallAction(int changedFlags, int kind, Function0 p2, Function1 p3) {
        this.kind = kind;
        this.p2 = p2;
        this.p3 = p3;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind to 2, the community screen. The first constructor reaches the same branch when
     * given 2 or any value other than 0 and 1.
     */
    public ComposableCallAction(Function1 p3, Function0 p2, int changedFlags) {
        this.kind = 2;
        this.p3 = p3;
        this.p2 = p2;
        this.changedFlags = changedFlags;
    }

}
