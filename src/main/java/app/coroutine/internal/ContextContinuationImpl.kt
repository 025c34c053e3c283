/*
 * A continuation base that keeps its coroutine context explicitly and caches the
 * interceptor-wrapped form of itself. intercepted() asks the context's ContinuationInterceptor
 * once and reuses the answer. releaseIntercepted returns that wrapper to the interceptor and marks
 * the frame as done.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation

internal abstract class ContextContinuationImpl(context: CoroutineContext?, completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    // Takes the context from the completion
    constructor(completion: Continuation<Any?>?) : this(completion?.context, completion)

    private val _context: CoroutineContext? = context

    /**
     * Throws if the frame was built with a null context, for example via the secondary constructor
     * with a null completion.
     */
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public fun intercepted(): Continuation<Any?> {
        var intercepted = this.intercepted
        if (intercepted == null) {
            // With no interceptor the frame itself is cached, so later calls skip the lookup.
            intercepted = context[ContinuationInterceptor]?.interceptContinuation(this) ?: this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = this.intercepted
        // Only a distinct wrapper is released; afterwards the field holds CompletedContinuation,
        // which intercepted() then returns as it is.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
