/*
 * Asks PlayerManager to preload the next batch when the pager's settled page is within the last
 * two positions of a non-empty track list. The list is read from the State when the body runs, so
 * the check always uses the current list. The body never suspends.
 */
package app.ui.lambdas;

import androidx.compose.runtime.State;

import app.star2936.guava3291.state.PlayerManager;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PreloadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.foundation.pager.PagerState pagerState;
    public final State tracks;

    public PreloadEffect(androidx.compose.foundation.pager.PagerState pagerState, State tracks, Continuation continuation) {
        super(2, continuation);
        this.pagerState = pagerState;
        this.tracks = tracks;
    }

    @Override
    public final Continuation create(Object p0, Continuation p1) {
        return new PreloadEffect(this.pagerState, this.tracks, p1);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        PreloadEffect effect = (PreloadEffect) create((CoroutineScope) p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        // The body runs synchronously inside invoke, and Unit is returned regardless of its
        // result.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p0);
        int settledPage = this.pagerState.getSettledPage();
        List items = HomeScreenKt.getEffectOptions();
        State tracks = this.tracks;
        // load the next batch when the pager is near the end of the list
        if (settledPage >= ((List) tracks.getValue()).size() - 2 && !((List) tracks.getValue()).isEmpty()) {
            PlayerManager.INSTANCE.preloadNextBatch();
        }
        return Unit.INSTANCE;
    }
}
