/*
 * Writes a fixed value into one captured MutableState when invoked, with kind choosing the value:
 * false for 0, 2, 3, 7, 9 and 11 to 14; true for 4, 8, 10 and 15 to 18; null for 1, 5, 6, 24 and
 * 25; 0f for 22, 26 and 27. Kind 19 flips a Boolean. Kinds 20, 21 and 23, and the default, hand
 * the state to navigation helpers instead of writing it here.
 */
package app.ui.main;

import app.ui.lambdas.HomeScreenKt;

import androidx.compose.runtime.MutableState;

import app.compose.actions.SubscriptionOptionItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int kind;
    /**
     * The state's value type must fit what the chosen kind writes: Boolean kinds need a Boolean
     * state, kinds 22, 26 and 27 a Float state, and null kinds a nullable one. The raw
     * MutableState type lets any value through at compile time.
     */
    public final MutableState state;

    public StateResetAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch, whatever the kind, returns this same Unit.
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 1:
                mutableState.setValue(null);
                break;
            case 2:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 4:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 5:
                mutableState.setValue(null);
                break;
            case 6:
                mutableState.setValue(null);
                break;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 8:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 9:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 13:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                break;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 16:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                break;
            case 18:
                List homeItems = HomeScreenKt.getEffectOptions();
                mutableState.setValue(Boolean.TRUE);
                break;
            case 19:
                // Reads the value, then writes its opposite, so true becomes false. The current
                // value must be a non-null Boolean or the cast and unboxing fail.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                break;
            case 20:
                // navigate receives the state itself together with
                // SubscriptionOptionItem.Option02, so MainNavigationKt decides what gets stored.
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(mutableState, SubscriptionOptionItem.Option02);
                break;
            case 21:
                // Kinds 21 and 23 both call back with the same state, so those two kinds behave
                // identically.
                app.star2936.guava3291.ui.main.MainNavigationKt.back(mutableState);
                break;
            case 22:
                mutableState.setValue(Float.valueOf(0.0f));
                break;
            case 23:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(mutableState);
                break;
            case 24:
                mutableState.setValue(null);
                break;
            case 25:
                mutableState.setValue(null);
                break;
            case 26:
                mutableState.setValue(Float.valueOf(0.0f));
                break;
            case 27:
                mutableState.setValue(Float.valueOf(0.0f));
                break;
            default:
                // Kind 28 and any unlisted value, negatives included, navigate to Option04.
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(mutableState, SubscriptionOptionItem.Option04);
                break;
        }
        return unit;
    }
}
