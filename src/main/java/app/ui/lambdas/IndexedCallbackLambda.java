/*
 * Turns one Function1 into a zero-argument callback that passes a fixed value chosen by kind: null
 * for 0, 0 for 1, 3 for 2, 1 for 3, and 2 for any other kind.
 */
package app.ui.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedCallbackLambda implements Function0 {
    public final Function1 callback;
    public final int kind;

    public IndexedCallbackLambda(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The mapping is not kind minus one: kind 2 sends 3 and kind 3 sends 1, so a change to
        // kind numbering must keep these pairs.
        switch (this.kind) {
            case 0:
                this.callback.invoke(null);
                break;
            case 1:
                callback.invoke(0);
                break;
            case 2:
                callback.invoke(3);
                break;
            case 3:
                callback.invoke(1);
                break;
            default:
                callback.invoke(2);
                break;
        }
        return Unit.INSTANCE;
    }
}
