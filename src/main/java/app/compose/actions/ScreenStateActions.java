/*
 * Each instance is bound to one action index at construction. invoke then moves the captured
 * navigation state forward to a SubscriptionOptionItem option through MainNavigationKt.navigate,
 * steps back, or in one case writes a number into the state. Every path returns Unit.
 */
package app.compose.actions;


import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.state.AppRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps an action index to a state update. Most indexes, and any index out of range, call back (MainNavigationKt.back).
 */
public final class ScreenStateActions implements Function0 {

    /**
     * Passed to navigate and back by most actions, yet action 4 stores a Float in it, so the kind
     * of value the state holds must suit the action an instance is built for.
     */
    public final MutableState state;

    /**
     * Fixed for the life of the instance; there is no range check, because the default branch
     * absorbs any value.
     */
    public final int action;

    public ScreenStateActions(MutableState state, int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // A new action index needs its own case above the default; otherwise it calls back like
        // any unknown value.
        switch (action) {
            case 0:
                // Actions 0 to 3, 5, 14, 17 and 21 to 24 navigate, each to its own option, except
                // that 3 and 21 both open Option11.
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option13);
                break;

            case 1:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option05);
                break;

            case 2:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option10);
                break;

            case 3:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option11);
                break;

            case 4:
                // Sets the state to 1.0 without any navigation; returning here gives the same Unit
                // result that a break would.
                state.setValue(Float.valueOf(1.0f));
                return Unit.INSTANCE;

            case 5:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option12);
                break;

            // Actions 6 to 13, 16, 18 to 20 and 25 to 28, sixteen in all, do nothing but call
            // back.
            case 6:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 7:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 8:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 9:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 10:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 11:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 12:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 13:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 14:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option07);
                break;

            // The only action that touches state beyond the captured one: it calls back first,
            // then sets the selected-tab flow of the AppRouter singleton to 3, in that order.
            case 15:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                MutableStateFlow selectedTab = AppRouter.INSTANCE.getSelectedTab();
                ((MutableStateFlow) selectedTab).setValue(3);
                break;

            case 16:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 17:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option09);
                break;

            case 18:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 19:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 20:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 21:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option11);
                break;

            case 22:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option03);
                break;

            case 23:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option01);
                break;

            case 24:
                app.star2936.guava3291.ui.main.MainNavigationKt.navigate(state, SubscriptionOptionItem.Option06);
                break;

            case 25:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 26:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 27:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            case 28:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;

            // Any action value above 28 also ends up calling back.
            default:
                app.star2936.guava3291.ui.main.MainNavigationKt.back(state);
                break;
        }
        return Unit.INSTANCE;
    }
}
