/*
 * Carries retryWithJob's resume point in label, its last resumed value in result, and an owner Job
 * and a MutableState across suspension points. When resumed, invokeSuspend stores the value, sets
 * label's top bit and calls retryWithJob again with nulls and this object as its continuation.
 */
package app.notification.actions;

import kotlinx.coroutines.Job;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import retry.ComposeRetryHelper;

// Class: app.notification.actions.SuspendStateOne
// Suspend state of ComposeRetryHelper.retryWithJob.
public final class SuspendStateOne extends ContinuationImpl {

    public Object result;
    public int label;
    public Job owner;
    public MutableState state;

    public SuspendStateOne(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return ComposeRetryHelper.retryWithJob(null, null, null, null, null, null, this);
    }
}
