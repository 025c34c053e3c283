/*
 * Captures a message, its profile, display text and six callbacks, then renders one chat message
 * row when invoked with a Composer and a changed mask. Both kinds make the same MessageRow call,
 * so kind only tells instances apart and never changes the output. The flags given to MessageRow
 * are the stored changedFlags with bit 0 set, not the incoming mask.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.star2936.guava3291.data.AiChatApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable function wrapper that forwards parameters to another composable.
 */
public final class MessageComposable implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                ((Integer) changed).intValue();
                // updateChangedFlags receives the stored mask ORed with 1. A stored 0 becomes 1,
                // and a stored 4 becomes 5.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Arguments follow the field order: message, profile and text, then the callbacks
                // in declaration order.
                AiChatScreenKt.MessageRow(
                    message,
                    profile,
                    text,
                    onSelect,
                    onRetry,
                    onCopy,
                    onShare,
                    onOpen,
                    onLink,
                    (Composer) composer,
                    updatedFlags
                );
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                int stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                AiChatScreenKt.MessageRow(
                    message,
                    profile,
                    text,
                    onSelect,
                    onRetry,
                    onCopy,
                    onShare,
                    onOpen,
                    onLink,
                    (Composer) composer,
                    stableFlags
                );
                return Unit.INSTANCE;
        }
    }

    /**
     * Accepts any int; every value reaches the same MessageRow call.
     */
    public final int kind;
    public final AiChatApi.Message message;
    public final AiChatApi.Profile profile;
    public final String text;
    public final Function1 onSelect;
    public final Function0 onRetry;
    public final Function0 onCopy;
    public final Function1 onShare;
    public final Function1 onOpen;
    public final Function1 onLink;
    public final int changedFlags;

    /**
     * Each argument maps one to one onto a field, with changedFlags and kind last. The callbacks
     * are passed unchanged to MessageRow on every invocation.
     */
    public MessageComposable(AiChatApi.Message message, AiChatApi.Profile profile, String text, Function1 onSelect,
            Function0 onRetry, Function0 onCopy, Function1 onShare, Function1 onOpen, Function1 onLink,
            int changedFlags, int kind) {
        this.kind = kind;
        this.message = message;
        this.profile = profile;
        this.text = text;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.onOpen = onOpen;
        this.onLink = onLink;
        this.changedFlags = changedFlags;
    }
}
