/*
 * Ends a press or drag on a track-style control. The first argument is divided by the range and
 * clamped to a fraction from 0 to 1, and the second is a duration. It clears the dragging flag,
 * cancels and drops the job that DragStartLambda stored, and then acts on the mode that
 * DragStartLambda and DragUpdateLambda set. In mode 1 with a short duration it starts an animated
 * seek. Modes 2 and 4 commit the fraction. Mode 3 only clears the animating flag. Mode is reset to
 * 0 on every path.
 */
package app.ui.lambdas;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.ranges.RangesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DragEndLambda implements Function2 {
    public final MutableState isDragging;
    public final MutableState job;
    public final MutableState rangeState;
    public final MutableIntState mode;
    public final MutableState animating;
    /**
     * onValueChange and onDragEnd are State objects that hold callbacks, and they are read when
     * invoked, so the latest callback supplied by composition is the one that gets called.
     */
    public final State onValueChange;
    public final MutableState fractionState;
    public final State onDragEnd;
    public final CoroutineScope scope;
    public final MutableState settleJob;
    public final float threshold;
    public final androidx.compose.animation.core.Animatable animationSpec;
    public final MutableState offsetState;

    public DragEndLambda(MutableState isDragging, MutableState job, MutableState rangeState, MutableIntState mode, MutableState animating, State onValueChange, MutableState fractionState, State onDragEnd, CoroutineScope scope, MutableState settleJob, float threshold, androidx.compose.animation.core.Animatable animationSpec, MutableState offsetState) {
        this.isDragging = isDragging;
        this.job = job;
        this.rangeState = rangeState;
        this.mode = mode;
        this.animating = animating;
        this.onValueChange = onValueChange;
        this.fractionState = fractionState;
        this.onDragEnd = onDragEnd;
        this.scope = scope;
        this.settleJob = settleJob;
        this.threshold = threshold;
        this.animationSpec = animationSpec;
        this.offsetState = offsetState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        float velocity = (Float) p0;
        long duration = (Long) p1;
        // Dragging is cleared first, so DragUpdateLambda ignores any update that arrives after
        // release.
        isDragging.setValue(Boolean.FALSE);
        Job pendingJob = (Job) job.getValue();
        if (pendingJob != null) {
            // The job started by DragStartLambda is cancelled so it cannot act after the pointer
            // is up; setting the slot to null then marks that no such job is pending.
            pendingJob.cancel(null);
        }
        job.setValue(null);
        // Example: 150 over a range of 300 gives 0.5; 450 over 300 is clamped to 1.0, and a
        // negative value gives 0.0.
        float fraction = RangesKt.coerceIn(velocity / ((Number) rangeState.getValue()).intValue(), 0.0f, 1.0f);
        MutableIntState modeState = (MutableIntState) mode;
        switch (modeState.getIntValue()) {
            case 1:
                // a short press without dragging seeks with an animation
                if (duration < 350) {
                    // A duration of 200 takes this path; 400 skips it and only resets the mode.
                    Function1 function1 = (Function1) onDragEnd.getValue();
                    function1.invoke(null);
                    // Any earlier settle animation is cancelled so that only one
                    // FractionSeekAnimation writes to offsetState and fractionState at a time.
                    Job previousSettle = (Job) settleJob.getValue();
                    if (previousSettle != null) {
                        previousSettle.cancel(null);
                    }
                    FractionSeekAnimation fractionSeekAnimation = new FractionSeekAnimation(threshold, animationSpec, fraction, offsetState, fractionState, null);
                    // The new Job is stored in settleJob so the next short press can cancel it.
                    settleJob.setValue(BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fractionSeekAnimation));
                    break;
                }
                break;
            case 2:
                // The fraction goes to the callback first and is then mirrored into fractionState,
                // before onDragEnd is told that the drag is over.
                Function1 function12 = (Function1) onValueChange.getValue();
                function12.invoke(fraction);
                fractionState.setValue(fraction);
                Function1 function13 = (Function1) onDragEnd.getValue();
                function13.invoke(null);
                animating.setValue(Boolean.FALSE);
                break;
            case 3:
                // Mode 3 commits no value; it only clears the animating flag.
                animating.setValue(Boolean.FALSE);
                break;
            case 4:
                // Mode 4 commits the same clamped fraction computed above, not the relative value
                // that DragUpdateLambda reported during the drag.
                Function1 function14 = (Function1) onValueChange.getValue();
                function14.invoke(fraction);
                fractionState.setValue(fraction);
                Function1 function15 = (Function1) onDragEnd.getValue();
                function15.invoke(null);
                animating.setValue(Boolean.FALSE);
                break;
        }
        // Modes without a case, such as 0, also end here, so the next gesture always starts from
        // 0.
        modeState.setIntValue(0);
        return Unit.INSTANCE;
    }
}
