/*
 * Delivers a string fixed at construction to a one-argument callback each time it is invoked. The
 * three kind branches are identical, so kind never changes behaviour.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 that calls Function1<String, Unit> with a captured string.
 */
public final class StringCallbackAction implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                callback.invoke(value);
                return Unit.INSTANCE;
            case 1:
                callback.invoke(value);
                return Unit.INSTANCE;
            default:
                callback.invoke(value);
                return Unit.INSTANCE;
        }
    }

    public final int kind;
    public final String value;
    public final Function1 callback;

    /**
     * The value is captured once; reassigning the caller's variable later does not reach the
     * callback.
     */
    public StringCallbackAction(int kind, String value, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }
}
