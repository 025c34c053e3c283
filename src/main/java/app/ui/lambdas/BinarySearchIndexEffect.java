/*
 * Runs once as a coroutine body to locate the current lyric line. It binary-searches the captured
 * list of LyricBlock entries by startTime against the captured progress and writes the found index
 * into the shared MutableIntState. create copies the three captured values into a fresh instance
 * bound to the given continuation, and invoke runs that copy to completion in one step.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.lyric.LyricBlock;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public final class BinarySearchIndexEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final MutableIntState state;
    public final double progress;

    public BinarySearchIndexEffect(List list, double d, MutableIntState state, Continuation continuation) {
        super(2, continuation);
        this.items = list;
        this.progress = d;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        double d = this.progress;
        MutableIntState state = this.state;
        return new BinarySearchIndexEffect(this.items, d, state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BinarySearchIndexEffect) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List list = this.items;
        // An empty list leaves the state at whatever index it already held, instead of writing -1.
        if (list.isEmpty()) {
            return Unit.INSTANCE;
        }
        // Find the last block that starts at or before the current progress (-1 if none)
        int low = 0;
        int size = list.size();
        while (low < size) {
            int i = (low + size) / 2;
            // Requires items sorted by ascending startTime; a block starting exactly at progress
            // counts as already started.
            if (((LyricBlock) list.get(i)).startTime <= this.progress) {
                low = i + 1;
            } else {
                size = i;
            }
        }
        ((MutableIntState) this.state).setIntValue(low - 1);
        return Unit.INSTANCE;
    }
}
