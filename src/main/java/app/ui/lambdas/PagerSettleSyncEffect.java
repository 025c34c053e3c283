/*
 * Makes playback follow the pager once it is at rest. While a scroll is in progress it returns at
 * once. Otherwise, if the settled page differs from currentPage, it looks up the track at that
 * index with getOrNull and calls PlayerManager.play with that track and the whole list. An index
 * outside the list yields null, and then nothing is played. The body has no suspension points.
 */
package app.ui.lambdas;

import androidx.compose.runtime.State;

import app.star2936.guava3291.data.Track;
import app.star2936.guava3291.state.PlayerManager;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PagerSettleSyncEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.foundation.pager.PagerState pagerState;
    public final State currentPage;
    public final State tracks;

    public PagerSettleSyncEffect(androidx.compose.foundation.pager.PagerState pagerState, State currentPage, State tracks, Continuation continuation) {
        super(2, continuation);
        this.pagerState = pagerState;
        this.currentPage = currentPage;
        this.tracks = tracks;
    }

    @Override
    public final Continuation create(Object p0, Continuation p1) {
        return new PagerSettleSyncEffect(this.pagerState, this.currentPage, this.tracks, p1);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // invoke returns the body's result directly; the body always returns Unit.
        return ((PagerSettleSyncEffect) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        androidx.compose.foundation.pager.PagerState pagerState = this.pagerState;
        // During a swipe the settled page can still refer to the previous page, so acting then
        // could start the wrong track.
        if (pagerState.isScrollInProgress()) {
            return Unit.INSTANCE;
        }
        // start playback of the settled page when it differs from the current one
        int settledPage = pagerState.getSettledPage();
        // Example: settled page 4 with current page 3 plays tracks[4]; if the list has only 4
        // items, getOrNull returns null and nothing happens.
        if (settledPage != ((Number) this.currentPage.getValue()).intValue()) {
            State tracks = this.tracks;
            Track track = (Track) CollectionsKt.getOrNull((List) tracks.getValue(), pagerState.getSettledPage());
            if (track != null) {
                // The full list is read again from the state and passed with the chosen track.
                PlayerManager.INSTANCE.play(track, (List) tracks.getValue());
            }
        }
        return Unit.INSTANCE;
    }
}
