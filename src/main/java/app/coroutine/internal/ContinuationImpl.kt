package app.coroutine.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class ContinuationImpl(
    override val arity: Int,
    completion: Continuation<Any?>?
) : ContextContinuationImpl(completion), FunctionBase<Any?> {
    // Continuation frames of plain suspend functions pass only their completion.
    constructor(completion: Continuation<Any?>?) : this(0, completion)

    /**
     * With no completion this object is the lambda itself; once bound it prints as a continuation.
     */
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
