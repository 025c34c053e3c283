package app.ui.compose;

import A2.B_2;

import X.A_2;

import androidx.compose.runtime.d3;
import androidx.compose.runtime.e1_2;
import androidx.compose.ui.text.k1_2;

import common.UiSupport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that copies the measured width into widthState once and finishes without
 * suspending.
 */
public final class WidthTracker extends i2.h_2 implements Function2 {
    public final k1_2 layoutResult;
    public final e1_2 widthState;

    public WidthTracker(k1_2 layoutResult, e1_2 widthState,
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
        // Runs the body straight away and returns Unit whatever the body yields.
        WidthTracker tracker = (WidthTracker) create((B_2) coroutineScope,
                (Continuation) continuation);
        Unit unit = Unit.a;
        tracker.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h2.a_2 suspended = h2.a_2.COROUTINE_SUSPENDED;
        // The resume result is checked before any state is written.
        UiSupport.checkFailure(result);
        // widthState must be a d3 at runtime, or the cast below throws ClassCastException.
        float width = A_2.getWidth_impl(layoutResult.getSize_YbymL2g());
        ((d3) widthState).setFloatValue(width);
        return Unit.a;
    }
}
