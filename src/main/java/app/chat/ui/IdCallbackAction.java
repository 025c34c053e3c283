/*
 * Reads the current profile's id from ChatState at the moment it is invoked and passes it to a
 * one-argument callback. Both kinds do exactly this, so the id reflects the profile at click time,
 * not at construction.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 that calls (String) -> Unit with controller.profile.id.
 */
public final class IdCallbackAction implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String id;
        switch (kind) {
            case 0:
                // A null current profile would throw here before the callback runs.
                id = controller.getCurrentProfile().getId();
                callback.invoke(id);
                return Unit.INSTANCE;
            default:
                id = controller.getCurrentProfile().getId();
                callback.invoke(id);
                return Unit.INSTANCE;
        }
    }

    public final Function1 callback;
    public final int kind;
    public final ChatState controller;

    public IdCallbackAction(Function1 callback, ChatState controller, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.controller = controller;
    }
}
