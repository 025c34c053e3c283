/*
 * Handles each drag movement while dragging is true and does nothing otherwise. The position is
 * divided by maxValue and clamped to a fraction from 0 to 1. Modes 1 and 3 wait for the pointer to
 * move more than the touch slop away from the stored start offset. Crossing it moves mode to 2
 * (absolute) or 4 (relative), drops the stored job and cancels the running animation job. Mode 2
 * reports the absolute fraction. Mode 4 reports the saved offsetState plus the movement since
 * baseOffset, scaled by maxValue.
 */
package app.ui.lambdas;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.Job;
import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DragUpdateLambda implements Function2 {
    public final MutableState dragging;
    public final MutableState maxValueState;
    public final MutableIntState mode;
    public final MutableFloatState startOffsetState;
    public final MutableState job;
    public final State onValueChange;
    public final MutableState animationJob;
    public final MutableState settled;
    public final MutableFloatState offsetState;
    public final MutableFloatState baseOffset;

    public DragUpdateLambda(MutableState dragging, MutableState maxValueState, MutableIntState mode, MutableFloatState startOffsetState, MutableState job, State onValueChange, MutableState animationJob, MutableState settled, MutableFloatState offsetState, MutableFloatState baseOffset) {
        this.dragging = dragging;
        this.maxValueState = maxValueState;
        this.mode = mode;
        this.startOffsetState = startOffsetState;
        this.job = job;
        this.onValueChange = onValueChange;
        this.animationJob = animationJob;
        this.settled = settled;
        this.offsetState = offsetState;
        this.baseOffset = baseOffset;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        float direction = (Float) p0;
        float touchSlop = (Float) p1;
        // Updates after DragEndLambda has cleared dragging are ignored.
        if ((Boolean) dragging.getValue()) {
            State maxValue = maxValueState;
            // Example: a position of 240 with maxValue 400 gives 0.6.
            float fraction = RangesKt.coerceIn(direction / ((Number) maxValue.getValue()).intValue(), 0.0f, 1.0f);
            MutableIntState modeState = (MutableIntState) mode;
            // Mode 0 and any mode without a case fall through with no effect.
            switch (modeState.getIntValue()) {
                case 1:
                    // switch to direct dragging once the pointer moved past the touch slop
                    if (Math.abs(direction - ((MutableFloatState) startOffsetState).getFloatValue()) > touchSlop) {
                        // The job slot is set to null without cancelling the job, so DragEndLambda
                        // later finds nothing to cancel.
                        modeState.setIntValue(2);
                        job.setValue(null);
                        Function1 function1 = (Function1) onValueChange.getValue();
                        function1.invoke(fraction);
                        Job animation = (Job) animationJob.getValue();
                        if (animation != null) {
                            animation.cancel(null);
                        }
                        // settled is set only on the switch to direct dragging; the relative path
                        // leaves it untouched.
                        settled.setValue(Boolean.TRUE);
                        break;
                    } else {
                        break;
                    }
                case 2:
                    Function1 function12 = (Function1) onValueChange.getValue();
                    function12.invoke(fraction);
                    break;
                case 3:
                    // switch to relative dragging once the pointer moved past the touch slop
                    if (Math.abs(direction - ((MutableFloatState) startOffsetState).getFloatValue()) > touchSlop) {
                        // Example: start offset 100 and touch slop 8; a position of 105 stays in
                        // mode 3, and 110 switches to mode 4.
                        modeState.setIntValue(4);
                        job.setValue(null);
                        Function1 function13 = (Function1) onValueChange.getValue();
                        // Example: position 300, baseOffset 200, maxValue 400 and offsetState 0.25
                        // give 100 / 400 + 0.25 = 0.5, clamped to the range 0 to 1.
                        function13.invoke(RangesKt.coerceIn((direction - ((MutableFloatState) baseOffset).getFloatValue()) / ((Number) maxValue.getValue()).intValue() + ((MutableFloatState) offsetState).getFloatValue(), 0.0f, 1.0f));
                        Job animation2 = (Job) animationJob.getValue();
                        if (animation2 != null) {
                            animation2.cancel(null);
                        }
                        break;
                    } else {
                        break;
                    }
                case 4:
                    Function1 function14 = (Function1) onValueChange.getValue();
                    // Each event recomputes the value from baseOffset instead of adding to the
                    // previous event, so rounding errors do not build up over a long drag.
                    function14.invoke(RangesKt.coerceIn((direction - ((MutableFloatState) baseOffset).getFloatValue()) / ((Number) maxValue.getValue()).intValue() + ((MutableFloatState) offsetState).getFloatValue(), 0.0f, 1.0f));
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
