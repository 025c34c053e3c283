/*
 * Runs its action only when the captured flag is false: mode 0 invokes target as a Function0, and
 * any other mode sets target, a MutableState, to false. With flag true, invoke does nothing and
 * returns Unit.
 */
package app.compose.actions;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanActionLambda implements Function0 {

    public final Object target;
    public final boolean flag;
    public final int mode;

    public BooleanActionLambda(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                if (!flag) {
                    ((Function0) target).invoke();
                }
                break;

            default:
                if (!flag) {
                    ((MutableState) target).setValue(false);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
