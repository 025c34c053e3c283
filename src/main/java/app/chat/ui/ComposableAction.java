/*
 * Captures the arguments for one of three composables and replays them when invoked with a
 * Composer and a changed mask: an AI history dialog, a weather card or an EQ panel. Each
 * constructor stores its parameters into the shared para fields by position and fixes kind. invoke
 * then casts those fields back to the types that constructor stored. The stored changedFlags, not
 * the incoming mask, become the flags handed to the target.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.discover.DiscoverScreenKt;
import app.ui.lambdas.HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable function wrapper that captures arguments and forwards them to a target composable.
 */
public final class ComposableAction implements Function2 {

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        ((Integer) changed).intValue();
        int stableFlags;
        switch (kind) {
            case 0:
                // Bit 0 is ORed into the stored mask before updateChangedFlags adjusts it. For
                // example, a stored value of 6 is passed in as 7.
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // Here para5 goes second without a cast because its field is already a Function0.
                // para2 to para4 are cast back from Object.
                AiChatScreenKt.AiHistoryDialog(
                    conversationId,
                    para5,
                    (Function0) para2,
                    (Function1) para3,
                    (Function1) para4,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            case 1:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                DiscoverScreenKt.WeatherCard(
                    conversationId,
                    (String) para2,
                    (Double) para3,
                    (String) para4,
                    (Function0) para5,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
            default:
                stableFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // EQPanel reads fields out of name order (para4, para5, para3, para2), matching
                // the second constructor.
                HomeScreenKt.EQPanel(
                    conversationId,
                    (String) para4,
                    (Function0) para5,
                    (Function1) para3,
                    (Function0) para2,
                    comp,
                    stableFlags
                );
                return Unit.INSTANCE;
        }
    }

    // Kind determines which target composable to call (0 = AiHistoryDialog, 1 = WeatherCard, default = EQPanel)
    public final int kind;
    public final String conversationId;
    public final Object para2;
    public final Object para3;
    public final Object para4;
    public final Function0 para5;
    public final int changedFlags;

    /**
     * Builds a WeatherCard call. The string, double and string fill para2 to para4 in order, with
     * para5 as the callback.
     */
    public ComposableAction(String conversationId, String para2, Double para3, String para4, Function0 para5, int changedFlags) {
        this.kind = 1;
        this.conversationId = conversationId;
        this.para2 = para2;
        this.para3 = para3;
        this.para4 = para4;
        this.para5 = para5;
        this.changedFlags = changedFlags;
    }

    public ComposableAction(String conversationId, String para4, Function0 para5, Function1 para3, Function0 para2, int changedFlags) {
        this.kind = 2;
        this.conversationId = conversationId;
        this.para4 = para4;
        this.para5 = para5;
        this.para3 = para3;
        this.para2 = para2;
        this.changedFlags = changedFlags;
    }

    /**
     * Builds an AiHistoryDialog call. The parameter order differs from the field names, so callers
     * must pass arguments in this constructor's order, not by para number.
     */
    public ComposableAction(String conversationId, Function0 para5, Function0 para2, Function1 para3, Function1 para4, int changedFlags) {
        this.kind = 0;
        this.conversationId = conversationId;
        this.para5 = para5;
        this.para2 = para2;
        this.para3 = para3;
        this.para4 = para4;
        this.changedFlags = changedFlags;
    }
}
