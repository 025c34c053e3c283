/*
 * Wraps a continuation so that a result can arrive before or after the caller decides to suspend,
 * and the continuation is resumed at most once. The result field is changed only through a
 * compare-and-set updater. The caller calls getOrThrow after starting the work, and resumeWith may
 * race with it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.intrinsics.CoroutineSingletons
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class SafeContinuation<in T>(
        @Volatile private var result: Any?,
        private val delegate: Continuation<T>
): Continuation<T>, CoroutineStackFrame {
    public companion object {
        /**
         * The field name given here must match the result property for the updater to bind to it.
         */
        private val resultUpdater: AtomicReferenceFieldUpdater<SafeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                SafeContinuation::class.java,
                Any::class.java,
                "result",
            );
    }

    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override val context: CoroutineContext get() = delegate.context

    override fun getStackTraceElement(): StackTraceElement? = null

    public fun getOrThrow(): Any? {
        var result: Any? = this.result;
        if (result === CoroutineSingletons.UNDECIDED) {
            // Winning this compare-and-set means no result has arrived yet. The caller suspends,
            // and a later resumeWith forwards to the delegate.
            if (resultUpdater.compareAndSet(this,CoroutineSingletons.UNDECIDED,CoroutineSingletons.COROUTINE_SUSPENDED))
                return CoroutineSingletons.COROUTINE_SUSPENDED
            result = this.result;
        };
        // RESUMED means the delegate was already resumed, so the caller still reports suspension.
        // A stored failure is rethrown, and any other value is returned as is.
        return when (result) {
            (CoroutineSingletons.RESUMED) -> CoroutineSingletons.COROUTINE_SUSPENDED;
            is Result.Failure -> throw result.exception;
            else -> result;
        };
    }

    // The raw result representation is stored so that getOrThrow can return or throw it directly.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    public override fun resumeWith(result: Result<T>) {
        while (true) {
            val cur = this.result
            when (cur) {
                // A result that arrives before suspension is stored for getOrThrow to return. A
                // lost compare-and-set goes round the loop again.
                CoroutineSingletons.UNDECIDED -> if (resultUpdater.compareAndSet(this, CoroutineSingletons.UNDECIDED, result.value)) return
                CoroutineSingletons.COROUTINE_SUSPENDED -> if (resultUpdater.compareAndSet(this, CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSingletons.RESUMED))
                        return delegate.resumeWith(result)
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"
}
