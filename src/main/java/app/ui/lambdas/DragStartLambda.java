/*
 * Begins a press on the control. It sets mode to 1, stores the start coordinate in offset, sets
 * dragging to true and launches a SheetRevealDelay coroutine. Any job already in the shared job
 * slot is cancelled first. The new Job is then put in that slot, where DragUpdateLambda clears it
 * once the slop is crossed and DragEndLambda cancels it on release. The three lambdas share mode
 * as a small state machine, and this one always enters it at 1.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DragStartLambda implements Function1 {
    public final MutableIntState mode;
    public final MutableFloatState offset;
    public final MutableState dragging;
    public final CoroutineScope scope;
    public final MutableState job;
    public final float startValue;
    public final MutableState targetState;
    public final MutableFloatState startPosition;
    public final MutableFloatState endPosition;

    public DragStartLambda(MutableIntState mode, MutableFloatState offset, MutableState dragging, CoroutineScope scope, MutableState job, float startValue, MutableState targetState, MutableFloatState startPosition, MutableFloatState endPosition) {
        this.mode = mode;
        this.offset = offset;
        this.dragging = dragging;
        this.scope = scope;
        this.job = job;
        this.startValue = startValue;
        this.targetState = targetState;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        // The start coordinate is written to offset and also handed to the coroutine.
        float start = (Float) p0;
        MutableIntState $mode = mode;
        ((MutableIntState) $mode).setIntValue(1);
        ((MutableFloatState) offset).setFloatValue(start);
        dragging.setValue(Boolean.TRUE);
        Job prevJob = (Job) job.getValue();
        // Cancelling the previous job keeps at most one SheetRevealDelay running for this control.
        if (prevJob != null) {
            prevJob.cancel(null);
        }
        MutableFloatState $startPosition = startPosition;
        MutableFloatState $endPosition = endPosition;
        float startValue = this.startValue;
        MutableState $targetState = targetState;
        // The coroutine receives copies of startValue and the start coordinate, plus the shared
        // dragging, mode, target and position states, so it can read or change them while it runs.
        SheetRevealDelay sheetRevealDelay = new SheetRevealDelay(startValue, start, dragging, $mode, $targetState, $startPosition, $endPosition, null);
        // launch returns at once with CoroutineStart.DEFAULT; the Job is stored so it can be
        // cancelled later.
        job.setValue(BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, sheetRevealDelay));
        return Unit.INSTANCE;
    }
}
