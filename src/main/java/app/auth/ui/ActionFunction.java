package app.auth.ui;

import tasks.CoroutineExtensions;
import tasks.TaskScope;

import app.chat.ui.EnableMemoryCoroutine;
import app.notification.actions.StateRefresh;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.f1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Chooses one of three coroutines by mode. The type payload must have depends on the mode.
 */
public final class ActionFunction implements Function0 {

    public final int mode;
    public final TaskScope viewModel;
    public final MutableState stateA;
    public final MutableState stateB;
    public final Object payload;

    public final MutableState stateC;

    public ActionFunction(TaskScope viewModel, MutableState stateA, MutableState stateB, Object payload, MutableState stateC, int mode) {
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
                // Set before launching, so the flag is already true when the coroutine starts.
                stateA.setValue(true);
                // The states go in as (B, C, A) here, unlike mode 1. payload must be an f1_2.
                CoroutineExtensions.launch(viewModel, null, null, new ResendCountdownCoroutine((f1_2) payload, stateB, stateC, stateA, null), 3);
                break;

            case 1:
                CoroutineExtensions.launch(viewModel, null, null, new StateRefresh((f1_2) payload, stateA, stateB, stateC, null), 3);
                break;

            default:
                // Any mode other than 0 or 1 lands here. payload must then be a Function1, or the
                // cast throws.
                CoroutineExtensions.launch(viewModel, null, null, new EnableMemoryCoroutine(stateA, stateB, (Function1) payload, stateC, null), 3);
                break;
        }
        return Unit.INSTANCE;
    }
}
