/*
 * Coroutine body that turns a pending user id into navigation. It reads a String from one State;
 * when the string is present it wraps it in a UserProfile route, navigates the route state to it,
 * then sets the AppRouter navigate-to-user flow back to null. create passes both states to a fresh
 * instance and invoke runs it at once. It never suspends.
 */
package app.compose.actions;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;


import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.star2936.guava3291.state.AppRouter;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class NavigateToUserEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Navigation state that MainNavigationKt.navigate updates.
     */
    public final MutableState $routeState;
    /**
     * Holds the user id to open, or null when there is nothing to do.
     */
    public final State $valueState;

    public NavigateToUserEffect(MutableState mutableState, State n3, Continuation continuation) {
        super(2, continuation);
        this.$valueState = n3;
        this.$routeState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        State n3 = this.$valueState;
        return new NavigateToUserEffect(this.$routeState, n3, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NavigateToUserEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = (String) this.$valueState.getValue();
        Unit unit = Unit.INSTANCE;
        // With no id there is no navigation and the shared flow is left untouched.
        if (str == null) {
            return unit;
        }
        UserProfile listActions = new UserProfile(str);
        // Navigation happens before the flow is cleared, so the id is used first.
        app.star2936.guava3291.ui.main.MainNavigationKt.navigate(this.$routeState, listActions);
        // The request has been handled, so clear it
        ((MutableStateFlow) AppRouter.INSTANCE.getNavigateToUser()).setValue(null);
        return unit;
    }
}
