/*
 * Represents a context with no elements: lookups return null, folds return the initial value, plus
 * returns its argument and minusKey returns itself. This makes it act as the identity for
 * CombinedContext.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

public object EmptyContext: CoroutineContext, Serializable {
    public override operator fun <E : Element> get(key: Key<E>): E? = null
    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial
    public override operator fun plus(context: CoroutineContext): CoroutineContext = context
    public override fun minusKey(key: Key<*>): CoroutineContext = this
    public override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
