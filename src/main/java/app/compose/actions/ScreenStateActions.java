package app.compose.actions;

import android.support.v4.media.session.g_2;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.compose.runtime.MutableState;

import app.star2936.guava3291.state.AppRouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Maps an action index to a state update. Most indexes, and any index out of range, call g_2.t.
 */
public final class ScreenStateActions implements Function0 {

    public final MutableState state;

    public final int action;

    public ScreenStateActions(MutableState state, int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (action) {
            case 0:
                g_2.u(state, SubscriptionOptionItem.Option13);
                break;

            case 1:
                g_2.u(state, SubscriptionOptionItem.Option05);
                break;

            case 2:
                g_2.u(state, SubscriptionOptionItem.Option10);
                break;

            case 3:
                // Cases 3 and 21 both select Option11.
                g_2.u(state, SubscriptionOptionItem.Option11);
                break;

            case 4:
                // state must hold a Float here. The early return gives the same result as break.
                state.setValue(Float.valueOf(1.0f));
                return Unit.INSTANCE;

            case 5:
                g_2.u(state, SubscriptionOptionItem.Option12);
                break;

            case 6:
                g_2.t(state);
                break;

            case 7:
                g_2.t(state);
                break;

            case 8:
                g_2.t(state);
                break;

            case 9:
                g_2.t(state);
                break;

            case 10:
                g_2.t(state);
                break;

            case 11:
                g_2.t(state);
                break;

            case 12:
                g_2.t(state);
                break;

            case 13:
                g_2.t(state);
                break;

            case 14:
                g_2.u(state, SubscriptionOptionItem.Option07);
                break;

            case 15:
                g_2.t(state);
                MutableStateFlow selectedTab = AppRouter.INSTANCE.getSelectedTab();
                ((MutableStateFlow) selectedTab).setValue(3);
                break;

            case 16:
                g_2.t(state);
                break;

            case 17:
                g_2.u(state, SubscriptionOptionItem.Option09);
                break;

            case 18:
                g_2.t(state);
                break;

            case 19:
                g_2.t(state);
                break;

            case 20:
                g_2.t(state);
                break;

            case 21:
                g_2.u(state, SubscriptionOptionItem.Option11);
                break;

            case 22:
                g_2.u(state, SubscriptionOptionItem.Option03);
                break;

            case 23:
                g_2.u(state, SubscriptionOptionItem.Option01);
                break;

            case 24:
                g_2.u(state, SubscriptionOptionItem.Option06);
                break;

            case 25:
                g_2.t(state);
                break;

            case 26:
                g_2.t(state);
                break;

            case 27:
                g_2.t(state);
                break;

            case 28:
                g_2.t(state);
                break;

            // Any action value above 28 also ends up calling g_2.t.
            default:
                g_2.t(state);
                break;
        }
        return Unit.INSTANCE;
    }
}
