/*
 * Turns a fixed int into a zero-argument callback. The constructor decides where the int goes:
 * kind 0 writes it into a MutableIntState, and kind 1 passes it boxed to a Function1. target holds
 * whichever object the chosen constructor received, and invoke casts it by kind.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateSetterLambda implements Function0 {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The two constructors take their arguments in opposite order: (value, callback) here and
     * (state, value) below.
     */
    public StateSetterLambda(int value, Function1 callback) {
        this.kind = 1;
        this.target = callback;
        this.value = value;
    }

    public StateSetterLambda(MutableIntState state, int value) {
        this.kind = 0;
        this.value = value;
        this.target = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        int value = this.value;
        switch (this.kind) {
            case 0:
                List items = HomeScreenKt.getEffectOptions();
                ((MutableIntState) (MutableIntState) target).setIntValue(value);
                break;
            default:
                Function1 function1 = (Function1) target;
                // The int is boxed into an Integer because Function1 takes an Object.
                Integer num = value;
                function1.invoke(num);
                break;
        }
        return unit;
    }
}
