package app.ui.lambdas;

import androidx.compose.runtime.d3;
import androidx.compose.runtime.e1_2;
import androidx.compose.runtime.f1_2;
import androidx.compose.runtime.g3;
import androidx.compose.runtime.i1_2;

import coroutines.CoroutineExtensions;
import coroutines.CoroutineScope;
import coroutines.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts a drag. It sets mode 1, the pending state that DragUpdateLambda leaves after the touch
 * slop and DragEndLambda treats as a press. It records the start offset, marks dragging, and
 * replaces the pending job with a SheetRevealDelay.
 */
public final class DragStartLambda implements Function1 {
    public final f1_2 mode;
    public final e1_2 offset;
    public final i1_2 dragging;
    public final CoroutineScope scope;
    public final i1_2 job;
    public final float startValue;
    public final i1_2 targetState;
    public final e1_2 startPosition;
    public final e1_2 endPosition;

    public DragStartLambda(f1_2 mode, e1_2 offset, i1_2 dragging, CoroutineScope scope, i1_2 job, float startValue, i1_2 targetState, e1_2 startPosition, e1_2 endPosition) {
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
        float start = (Float) p0;
        f1_2 $mode = mode;
        ((g3) $mode).setIntValue(1);
        ((d3) offset).setFloatValue(start);
        dragging.setValue(Boolean.TRUE);
        // Any earlier job is cancelled first, so at most one SheetRevealDelay started here runs at
        // a time.
        Job prevJob = (Job) job.getValue();
        if (prevJob != null) {
            prevJob.cancel(null);
        }
        e1_2 $startPosition = startPosition;
        e1_2 $endPosition = endPosition;
        float startValue = this.startValue;
        i1_2 $targetState = targetState;
        SheetRevealDelay sheetRevealDelay = new SheetRevealDelay(startValue, start, dragging, $mode, $targetState, $startPosition, $endPosition, null);
        // The new job is stored so that later handlers can cancel or drop it.
        job.setValue(CoroutineExtensions.launch(scope, null, null, sheetRevealDelay, 3));
        return Unit.INSTANCE;
    }
}
