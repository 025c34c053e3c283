/*
 * Updates the fade-in alpha of the current lyric line from the captured playback progress.
 * indexState holds the current line, lastIndexState the line seen on the previous run, and
 * alphaState the alpha. A change of line resets the alpha to 0, after which it rises with progress
 * past that line's startTime. create and invoke build a fresh copy bound to a continuation and run
 * it to completion.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableFloatState;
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

import kotlin.ranges.RangesKt;

import kotlin.ResultKt;

public final class ProgressAnimationEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableFloatState alphaState;
    public final MutableIntState indexState;
    public final List items;
    public final MutableIntState lastIndexState;
    public final double progress;

    public ProgressAnimationEffect(double d, List list, MutableIntState indexState, MutableIntState lastIndexState, MutableFloatState alphaState, Continuation continuation) {
        super(2, continuation);
        this.progress = d;
        this.items = list;
        this.indexState = indexState;
        this.lastIndexState = lastIndexState;
        this.alphaState = alphaState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MutableIntState lastIndexState = this.lastIndexState;
        MutableFloatState alphaState = this.alphaState;
        return new ProgressAnimationEffect(this.progress, this.items, this.indexState, lastIndexState, alphaState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ProgressAnimationEffect effect = (ProgressAnimationEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MutableIntState intState = (MutableIntState) this.indexState;
        int intValue = intState.getIntValue();
        MutableIntState intState2 = (MutableIntState) this.lastIndexState;
        int intValue2 = intState2.getIntValue();
        MutableFloatState alphaState = this.alphaState;
        // A new line became current: restart its fade-in
        if (intValue != intValue2) {
            // The index is copied before alpha is reset, so the next run with the same index keeps
            // the rising alpha instead of restarting it.
            intState2.setIntValue(intState.getIntValue());
            ((MutableFloatState) alphaState).setFloatValue(0.0f);
        }
        // Only indexes above 0 fade; index 0 or a negative index shows at full alpha at once. The
        // index must be below items.size(), or get throws.
        if (intState.getIntValue() > 0) {
            double d = this.progress;
            double d2 = ((LyricBlock) this.items.get(intState.getIntValue())).startTime;
            // Fraction of the 0.28-unit fade already elapsed, clamped: start 10.0 and progress
            // 10.14 give 0.5, and progress before the start gives 0.
            float fraction = RangesKt.coerceIn((float) ((d - d2) / 0.28d), 0.0f, 1.0f);
            MutableFloatState floatState = (MutableFloatState) alphaState;
            // Alpha only grows while a line stays current, so seeking back within the same line
            // does not dim it again.
            if (fraction > floatState.getFloatValue()) {
                floatState.setFloatValue(fraction);
            }
        } else {
            ((MutableFloatState) alphaState).setFloatValue(1.0f);
        }
        return Unit.INSTANCE;
    }
}
