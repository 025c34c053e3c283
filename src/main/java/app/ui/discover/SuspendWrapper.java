/*
 * Continuation for DiscoverScreenKt.fetchRecommendations. It keeps the resume value and a label,
 * and on resumption calls fetchRecommendations again, passing itself so the function can continue.
 */
package app.ui.discover;

import kotlin.coroutines.Continuation;

public final class SuspendWrapper extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public SuspendWrapper(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return DiscoverScreenKt.fetchRecommendations(this);
    }
}
