/*
 * Callback that writes to one Compose MutableState, where the kind given at construction decides
 * what is written. Kinds 1, 15 and 24 to 26 set true. Kinds 2, 3, 16 to 18, 20 to 23 and 27 set
 * false. Kinds 4, 5, 6 and 8 flip a Boolean. Kinds 9, 19 and 28 set null, kinds 10 to 14 set fixed
 * words, and kind 7 sets a fixed notice text. Kind 0 navigates back, and any other kind sets false
 * and logs out. The state's value type must match what the kind writes.
 */
package app.compose.actions;


import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.state.AuthManager;



import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    /**
     * Shared by every kind; its type must match the kind, whether Boolean, String or navigation
     * state.
     */
    public final MutableState $state$inlined;
    public final int kind;

    public StateSetterAction(MutableState mutableState, int i) {
        this.kind = i;
        this.$state$inlined = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.$state$inlined;
        // Each kind is a separate callback acting on the same state
        switch (i) {
            // Hands the state to MainNavigationKt.back rather than writing a value.
            case 0:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(mutableState);
                return Unit.INSTANCE;
            case 1:
                mutableState.setValue(true);
                return Unit.INSTANCE;
            case 2:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 3:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 4:
                // Flips the current value, so true becomes false and false becomes true; a null or
                // non-Boolean value makes the cast or unboxing throw.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 5:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 6:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 7:
                // Writes a fixed three-line notice text, with lines separated by newlines.
                mutableState.setValue("· 同时开通 VIP 与 SVIP 时，仅展示 SVIP 标识并按 SVIP 权益生效\n· 会员到期后自动恢复普通用户权益\n· 支付由易支付提供，开通即时到账");
                return Unit.INSTANCE;
            case 8:
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 9:
                // The String cast only picks the overload; the state is set to null.
                mutableState.setValue((String) null);
                return Unit.INSTANCE;
            case 10:
                // Kinds 10 and 11 choose between "vip" and "svip"; kinds 12 to 14 choose "month",
                // "quarter" or "year".
                mutableState.setValue("vip");
                return Unit.INSTANCE;
            case 11:
                mutableState.setValue("svip");
                return Unit.INSTANCE;
            case 12:
                mutableState.setValue("month");
                return Unit.INSTANCE;
            case 13:
                mutableState.setValue("quarter");
                return Unit.INSTANCE;
            case 14:
                mutableState.setValue("year");
                return Unit.INSTANCE;
            case 15:
                mutableState.setValue(true);
                return Unit.INSTANCE;
            case 16:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 17:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 18:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 19:
                mutableState.setValue((String) null);
                return Unit.INSTANCE;
            case 20:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 21:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 22:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 23:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 24:
                mutableState.setValue(true);
                return Unit.INSTANCE;
            case 25:
                mutableState.setValue(true);
                return Unit.INSTANCE;
            case 26:
                mutableState.setValue(true);
                return Unit.INSTANCE;
            case 27:
                mutableState.setValue(false);
                return Unit.INSTANCE;
            case 28:
                mutableState.setValue((String) null);
                return Unit.INSTANCE;
            // Covers kind 29 and up as well as negative kinds: the state is set to false first,
            // then AuthManager.logout runs.
            default:
                mutableState.setValue(false);
                AuthManager.INSTANCE.logout();
                return Unit.INSTANCE;
        }
    }
}
