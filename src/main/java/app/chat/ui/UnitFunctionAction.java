/*
 * Adapts a stored no-argument function into one that always returns Unit, discarding whatever the
 * wrapped function returned. The thirty branches of invoke, kinds 0 to 28 plus the default, all
 * make the same call. So kind only tells instances apart, and any int, negative or large, behaves
 * identically.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Invokes a no-argument function and returns Unit.
 */
public final class UnitFunctionAction implements Function0 {

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Whichever branch is taken, an exception thrown by the wrapped function propagates to the
        // caller and no Unit is returned.
        switch (kind) {
            // Kind 0 is a plain pass-through: the wrapped result is dropped and Unit.INSTANCE is
            // returned.
            case 0:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 1:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 2:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 3:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 4:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 5:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 6:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 7:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 8:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 9:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 10:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 11:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 12:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 13:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 14:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 15:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 16:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 17:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 18:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 19:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 20:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 21:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 22:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 23:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 24:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 25:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 26:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 27:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            case 28:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
            // Kind 29 and above, as well as negative kinds, end here with the same effect as the
            // numbered cases.
            default:
                ((Function0) action).invoke();
                return Unit.INSTANCE;
        }
    }

    /**
     * Chosen by the creator. Since no branch differs, changing it never alters the call that is
     * made.
     */
    public final int kind;
    /**
     * Called once per invoke. A null action throws a NullPointerException there, not at
     * construction.
     */
    public final Function0 action;

    /**
     * Nothing is validated. The same function object is called on every invocation, so repeated
     * clicks call it repeatedly.
     */
    public UnitFunctionAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }
}
