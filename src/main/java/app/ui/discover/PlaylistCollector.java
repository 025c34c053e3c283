/*
 * Runs once per launch with no suspension. create copies the captured scope and four states into a
 * new instance, invoke runs it at once, and invokeSuspend checks the playlist and calls
 * DiscoverScreenKt.applyPreloaded. Results are written back only through the three StateSetter
 * objects; nothing here writes to the states directly.
 */
package app.ui.discover;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.ResultKt;
import app.chat.ui.StateSetter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that, when the playlist is non-empty, hands it to applyPreloaded together with
 * setters for the load state and the two lists.
 */
public final class PlaylistCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed to applyPreloaded as its last argument; the scope given to create is not used in its
     * place.
     */
    public final CoroutineScope scope;
    /**
     * Read-only. Its value must be a non-null List, because invokeSuspend casts it and calls
     * isEmpty without a null check.
     */
    public final State playlistState;
    public final MutableState recommendedState;
    public final MutableState latestState;
    public final MutableState loadState;

    public PlaylistCollector(CoroutineScope scope, State playlistState,
            MutableState recommendedState, MutableState latestState,
            MutableState loadState, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.playlistState = playlistState;
        this.recommendedState = recommendedState;
        this.latestState = latestState;
        this.loadState = loadState;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        // Each call yields a new collector holding the same captured states, so several launches
        // share those states.
        return new PlaylistCollector(scope, playlistState, recommendedState,
                latestState, loadState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        PlaylistCollector collector = (PlaylistCollector) create(
                (CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is read.
        ResultKt.throwOnFailure(result);
        // An empty playlist skips applyPreloaded entirely and leaves all three mutable states
        // unchanged.
        if (!((List) playlistState.getValue()).isEmpty()) {
            List playlist = (List) playlistState.getValue();
            List recommended = (List) recommendedState.getValue();
            List latest = (List) latestState.getValue();
            LoadState state = (LoadState) loadState.getValue();
            // Setter codes 11, 12 and 13 are bound to loadState, recommendedState and latestState in
            // that order, so keep each code with its state.
            DiscoverScreenKt.applyPreloaded(
                    playlist,
                    new StateSetter(loadState, 11),
                    new StateSetter(recommendedState, 12),
                    new StateSetter(latestState, 13),
                    scope);
        }
        return Unit.INSTANCE;
    }
}
