/*
 * Wraps a no-argument callback so that invoking it runs that callback and returns Unit. The kind
 * passed to the constructor picks a case in invoke, yet every case ends the same way: call the
 * wrapped callback once and return Unit. Case 22 alone checks for null first, so only that kind
 * may be built with a null callback; with any other kind a null callback throws when invoked.
 */
package app.compose.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
    public final Function0 $action;
    /**
     * Selects a case in invoke; any int is accepted, and values outside 0 to 24 go to the default
     * case.
     */
    public final int kind;

    public DelegatingAction(Function0 function0, int i) {
        this.kind = i;
        this.$action = function0;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function0 function0 = this.$action;
        // Apart from case 22, the kinds differ only in number, so behaviour does not depend on
        // which one is used.
        switch (i) {
            case 0:
                function0.invoke();
                return Unit.INSTANCE;
            case 1:
                function0.invoke();
                return Unit.INSTANCE;
            case 2:
                function0.invoke();
                return Unit.INSTANCE;
            case 3:
                function0.invoke();
                return Unit.INSTANCE;
            case 4:
                function0.invoke();
                return Unit.INSTANCE;
            case 5:
                function0.invoke();
                return Unit.INSTANCE;
            case 6:
                function0.invoke();
                return Unit.INSTANCE;
            case 7:
                function0.invoke();
                return Unit.INSTANCE;
            case 8:
                function0.invoke();
                return Unit.INSTANCE;
            case 9:
                function0.invoke();
                return Unit.INSTANCE;
            case 10:
                function0.invoke();
                return Unit.INSTANCE;
            case 11:
                function0.invoke();
                return Unit.INSTANCE;
            case 12:
                function0.invoke();
                return Unit.INSTANCE;
            case 13:
                function0.invoke();
                return Unit.INSTANCE;
            case 14:
                function0.invoke();
                return Unit.INSTANCE;
            case 15:
                function0.invoke();
                return Unit.INSTANCE;
            case 16:
                function0.invoke();
                return Unit.INSTANCE;
            case 17:
                function0.invoke();
                return Unit.INSTANCE;
            case 18:
                function0.invoke();
                return Unit.INSTANCE;
            case 19:
                function0.invoke();
                return Unit.INSTANCE;
            case 20:
                function0.invoke();
                return Unit.INSTANCE;
            case 21:
                function0.invoke();
                return Unit.INSTANCE;
            // The only case that tolerates a null callback: it then does nothing and still returns
            // Unit.
            case 22:
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 23:
                function0.invoke();
                return Unit.INSTANCE;
            case 24:
                function0.invoke();
                return Unit.INSTANCE;
            // Catches negative kinds and any kind above 24, and runs the callback like the
            // numbered cases.
            default:
                function0.invoke();
                return Unit.INSTANCE;
        }
    }
}
