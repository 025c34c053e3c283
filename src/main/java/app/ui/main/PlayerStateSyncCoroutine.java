/*
 * Runs once as a coroutine to reconcile a remembered playing flag with a derived one. create
 * copies the two captured states into a fresh instance bound to the given continuation, invoke
 * builds that copy and runs it, and invokeSuspend does the work without ever suspending. When the
 * flag drops from true to false while PlayerManager reports a load failure, the current item is
 * reloaded before the flag is updated.
 */
package app.ui.main;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.star2936.guava3291.state.PlayerManager;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerStateSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State derivedState;
    public final MutableState playingState;

    public PlayerStateSyncCoroutine(MutableState mutableState, State state, Continuation continuation) {
        super(2, continuation);
        this.playingState = mutableState;
        this.derivedState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PlayerStateSyncCoroutine playerStateSyncCoroutine = new PlayerStateSyncCoroutine(this.playingState, this.derivedState, continuation);
        return playerStateSyncCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerStateSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of running the body.
        kotlin.ResultKt.throwOnFailure(obj);
        // Example: playingState true, derivedState false and loadFailed true trigger
        // reloadCurrent, and playingState then becomes false. If any of the three conditions
        // fails, only the copy below happens. All three values must be non-null Booleans for the
        // casts to succeed.
        if (((Boolean) this.playingState.getValue()).booleanValue() && !((Boolean) this.derivedState.getValue()).booleanValue() && ((Boolean) ((MutableStateFlow) PlayerManager.INSTANCE.getLoadFailed()).getValue()).booleanValue()) {
            PlayerManager.INSTANCE.reloadCurrent();
        }
        // The copy always runs, so the next invocation compares against the latest derived value.
        this.playingState.setValue(this.derivedState.getValue());
        return Unit.INSTANCE;
    }
}
