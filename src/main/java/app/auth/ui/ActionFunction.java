/*
 * Runs one of three coroutines when invoked, chosen by the mode fixed at construction, and
 * launches it in the captured scope with the default context and start. The three MutableStates
 * and the payload are handed on to that coroutine. invoke only starts the work and returns Unit at
 * once, without waiting for the coroutine.
 */
package app.auth.ui;

import kotlinx.coroutines.CoroutineScope;

import app.chat.ui.EnableMemoryCoroutine;
import app.notification.actions.StateRefresh;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ActionFunction implements Function0 {

    public final int mode;
    public final CoroutineScope viewModel;
    public final MutableState stateA;
    public final MutableState stateB;
    public final Object payload;

    public final MutableState stateC;

    public ActionFunction(CoroutineScope viewModel, MutableState stateA, MutableState stateB, Object payload, MutableState stateC, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.stateA = stateA;
        this.stateB = stateB;
        this.payload = payload;
        this.stateC = stateC;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                // Set before launch is called, so the flag is already true before the countdown
                // coroutine runs any of its code.
                stateA.setValue(true);
                // The states go in as (B, C, A) here, unlike mode 1. payload must be a MutableIntState.
                BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResendCountdownCoroutine((MutableIntState) payload, stateB, stateC, stateA, null));
                break;

            case 1:
                BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateRefresh((MutableIntState) payload, stateA, stateB, stateC, null));
                break;

            default:
                // Any mode other than 0 or 1 lands here, and payload must then be a Function1, or
                // the cast throws ClassCastException before anything is launched.
                BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EnableMemoryCoroutine(stateA, stateB, (Function1) payload, stateC, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
