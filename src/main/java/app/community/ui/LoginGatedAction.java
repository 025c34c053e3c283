/*
 * Wraps a callback with one of two guards chosen by a variant. Variant 0 runs the action only when
 * a user is signed in; otherwise it writes a sign-in-required message into the state. Any other
 * variant sets the state to false and then runs the action.
 */
package app.community.ui;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.state.AuthManager;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoginGatedAction implements Function0 {
    public final int variant;
    public final Function0 action;
    public final MutableState state;

    public LoginGatedAction(Function0 function0, MutableState mutableState, int i) {
        this.variant = i;
        this.action = function0;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                if (AuthManager.INSTANCE.getCurrentUser().getValue() == null) {
                    this.state.setValue("登录后才能发动态");
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                // The state is written first, so any value the action stores into the same state
                // replaces this false.
                this.state.setValue(false);
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
