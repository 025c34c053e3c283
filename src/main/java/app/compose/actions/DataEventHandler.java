/*
 * Runs once as a coroutine body: it reads the current DataEvent from a Compose State and
 * dispatches on its event name. A "track_list" event reloads the Library, a "stats" event pushes
 * the total seconds into the AppPreloader stats flow, and a "profile" event hands the user to
 * AuthManager. create copies the same State into a fresh instance and invoke runs that instance
 * straight away, so the event is always read when the body starts. The body never suspends and
 * always returns Unit.
 */
package app.compose.actions;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.compose.runtime.State;

import app.star2936.guava3291.data.User;
import app.star2936.guava3291.state.AppPreloader;
import app.star2936.guava3291.state.AuthManager;
import app.star2936.guava3291.state.DataEvent;
import app.star2936.guava3291.state.Library;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class DataEventHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read once per run; the body does not observe later changes to it.
     */
    public final State $eventState;

    public DataEventHandler(State n3, Continuation continuation) {
        super(2, continuation);
        this.$eventState = n3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataEventHandler(this.$eventState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, never used; the fresh instance's body runs directly
        // with Unit as its result.
        return ((DataEventHandler) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any event is read.
        ResultKt.throwOnFailure(obj);
        DataEvent dataEvent = (DataEvent) this.$eventState.getValue();
        Unit unit = Unit.INSTANCE;
        // No pending event means nothing to do.
        if (dataEvent == null) {
            return unit;
        }
        // Switch on the event name: "profile", "stats" or "track_list"
        String event = dataEvent.getEvent();
        // The hash only narrows the choice, and each branch still checks equals, so a colliding
        // name falls through and does nothing.
        int hashCode = event.hashCode();
        if (hashCode != -309425751) {
            if (hashCode != 109757599) {
                if (hashCode == 1159696146 && event.equals("track_list")) {
                    Library.INSTANCE.load(true);
                }
            } else if (event.equals("stats")) {
                Number totalSeconds = dataEvent.getTotalSeconds();
                // A stats event without seconds leaves the flow unchanged; intValue drops any
                // fraction, so 125.9 is stored as 125.
                if (totalSeconds != null) {
                    ((MutableStateFlow) AppPreloader.INSTANCE.getMineStatsSeconds()).setValue(new Integer(totalSeconds.intValue()));
                }
            }
        } else if (event.equals("profile")) {
            User user = dataEvent.getUser();
            // A profile event without a user is ignored.
            if (user != null) {
                AuthManager.INSTANCE.applyRemoteProfile(user);
            }
        }
        return unit;
    }
}
