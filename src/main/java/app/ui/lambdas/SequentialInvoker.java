/*
 * Combines two no-argument callbacks into one that runs first and then second, returning Unit
 * whatever they return. All kinds run the same code.
 */
package app.ui.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequentialInvoker implements Function0 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    /**
     * Neither callback is checked for null; a null one fails only when invoke reaches it.
     */
    public SequentialInvoker(Function0 first, Function0 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // second runs only after first returns; if first throws, second is not called
                    // and the exception propagates.
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    first.invoke();
                    second.invoke();
                    return Unit.INSTANCE;
                }
        }
    }

}
