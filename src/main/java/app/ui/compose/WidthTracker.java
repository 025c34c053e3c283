/*
 * Coroutine body that copies a measured text width into a float state: it reads the size of a
 * TextLayoutResult, takes its width through ComposeJavaCalls, and writes it to widthState. It
 * never suspends, so one invokeSuspend pass does all the work.
 */
package app.ui.compose;

import kotlinx.coroutines.CoroutineScope;


import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class WidthTracker extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final TextLayoutResult layoutResult;
    public final MutableFloatState widthState;

    public WidthTracker(TextLayoutResult layoutResult, MutableFloatState widthState,
            Continuation continuation) {
        super(2, continuation);
        this.layoutResult = layoutResult;
        this.widthState = widthState;
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new WidthTracker(layoutResult, widthState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        WidthTracker tracker = (WidthTracker) create((CoroutineScope) coroutineScope,
                (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Runs the body at once with Unit as the resume value, then returns Unit.
        tracker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the exception held in result if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        // widthState must be a MutableFloatState at runtime, or the cast below throws ClassCastException.
        float width = ComposeJavaCalls.getWidth(ComposeJavaCalls.getSize(layoutResult));
        ((MutableFloatState) widthState).setFloatValue(width);
        return Unit.INSTANCE;
    }
}
