/*
 * Collects a flow of numbers into a MutableDoubleState. Each emitted value is converted to double
 * and written to the state, so the latest emission is what composition reads. Every kind runs the
 * same code.
 */
package app.ui.lambdas;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableDoubleState;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DoubleStateSetter implements FlowCollector {
    public final int kind;
    public final MutableDoubleState state;

    public DoubleStateSetter(MutableDoubleState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    /**
     * Never suspends: it writes the state and returns Unit at once, so the upstream flow moves
     * straight on to its next value.
     */
    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                {
                    // Any Number is accepted, so an emitted Integer 3 and a Float 3.0f both store
                    // 3.0; a non-Number value throws ClassCastException and null throws
                    // NullPointerException.
                    double doubleValue = ((Number) value).doubleValue();
                    Double boxed = new Double(doubleValue);
                    ((MutableDoubleState) state).setValue(boxed);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    double doubleValue = ((Number) value).doubleValue();
                    Double boxed = new Double(doubleValue);
                    ((MutableDoubleState) state).setValue(boxed);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    double doubleValue = ((Number) value).doubleValue();
                    Double boxed = new Double(doubleValue);
                    ((MutableDoubleState) state).setValue(boxed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    double doubleValue = ((Number) value).doubleValue();
                    Double boxed = new Double(doubleValue);
                    ((MutableDoubleState) state).setValue(boxed);
                    return Unit.INSTANCE;
                }
        }
    }
}
