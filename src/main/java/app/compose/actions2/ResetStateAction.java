/*
 * Click callback over a MutableState. Variant 0 writes false into it. Every other variant hands
 * the state to MainNavigationKt.navigate with SubscriptionOptionItem.Option08.
 */
package app.compose.actions2;

import androidx.compose.runtime.MutableState;

import app.compose.actions.SubscriptionOptionItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetStateAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public ResetStateAction(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Boolean hidden = Boolean.valueOf(false);
                // After the write, readers of this state in composition are recomposed.
                this.state.setValue(hidden);
                return Unit.INSTANCE;
            }
            default: {
                // Option08 is fixed, and the state passed is the same one that variant 0 writes.
                SubscriptionOptionItem subscriptionOptionItem = SubscriptionOptionItem.Option08;
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(this.state, subscriptionOptionItem);
                return Unit.INSTANCE;
            }
        }
    }
}
