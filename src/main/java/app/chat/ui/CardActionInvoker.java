/*
 * Wraps a card and a one-argument callback as a no-argument function, so a click handler can hand
 * either the card's action or the card itself to the callback. The kind chosen at construction
 * fixes which of the two is passed.
 */
package app.chat.ui;

import app.star2936.guava3291.data.AiChatApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 wrapper that calls a callback with a captured card/action.
 */
public final class CardActionInvoker implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 behave the same. A card whose action is null makes no callback,
                // but Unit is still returned.
                AiChatApi.Action action = card.getAction();
                if (action != null) onAction.invoke(action);
                return Unit.INSTANCE;
            case 1:
                AiChatApi.Action action2 = card.getAction();
                if (action2 != null) onAction.invoke(action2);
                return Unit.INSTANCE;
            default:
                onAction.invoke(card);
                return Unit.INSTANCE;
        }
    }

    public final int kind; // 0 and 1 pass the card's action, 2 passes the card itself
    public final AiChatApi.Card card;
    public final Function1 onAction;

    public CardActionInvoker(AiChatApi.Card card, Function1 onAction, int kind) {
        this.kind = kind;
        this.card = card;
        this.onAction = onAction;
    }

    /**
     * Fixes kind to 2, so invoke falls to the default branch and passes the whole card.
     */
    public CardActionInvoker(Function1 onAction, AiChatApi.Card card) {
        this.kind = 2;
        this.onAction = onAction;
        this.card = card;
    }
}
