/*
 * Base for a context element with a given key. Each CoroutineContext operation is overridden only
 * to forward to the Element interface defaults, so subclasses inherit single-element behavior.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

public abstract class ContextElement(
        override val key: Key<*>
): Element {

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = super.fold(initial, operation)
    override fun <E : Element> get(key: Key<E>): E? = super.get(key)
    override fun minusKey(key: Key<*>): CoroutineContext = super.minusKey(key)
    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)
}
