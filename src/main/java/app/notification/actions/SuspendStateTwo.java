/*
 * Keeps the locals of retryWithStates (three MutableState values and a MutableIntState) together
 * with label and result while the call is suspended. On resumption invokeSuspend saves the
 * incoming value, ORs Integer.MIN_VALUE into label and re-enters retryWithStates with null
 * arguments and itself as the continuation.
 */
package app.notification.actions;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import retry.ComposeRetryHelper;

// Class: app.notification.actions.SuspendStateTwo
// Suspend state of ComposeRetryHelper.retryWithStates.
public final class SuspendStateTwo extends ContinuationImpl {

    public MutableState first;
    public MutableState second;
    public MutableIntState launcher;
    public Object result;
    public int label;
    public MutableState third;

    public SuspendStateTwo(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return ComposeRetryHelper.retryWithStates(null, null, null, null, this);
    }
}
