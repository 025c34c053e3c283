/*
 * Stores the state of a suspended ColorExtractor.loadColors call. When resumed, it saves the
 * result, sets the top bit of label without touching its lower bits, and calls loadColors again
 * with itself.
 */
package app.lyric;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ColorFetchContinuation extends ContinuationImpl {
    public String L$0;
    public Object result;
    public int label;
    public final ColorExtractor this$0;

    public ColorFetchContinuation(ColorExtractor colorExtractor, Continuation continuation) {
        super(continuation);
        this.this$0 = colorExtractor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadColors(null, null, this);
    }
}
