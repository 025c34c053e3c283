/*
 * Holds an immutable coroutine context as a left-leaning chain of nodes, each pairing one element
 * with a left context and ending in a plain element. get and minusKey walk leftward. plus folds
 * the added context in, replacing elements with equal keys and keeping any ContinuationInterceptor
 * as the outermost element, so it is found first. equals compares the contexts as sets of elements
 * and ignores order.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

public class CombinedContext(
        private val element: Element,
        private val left: CoroutineContext
): CoroutineContext, Serializable {
    /**
     * The fold visits the leftmost element first and this node's element last.
     */
    public override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(left.fold(initial, operation), element)

    public override fun <E : Element> get(key: Key<E>): E? {
        var cur: CombinedContext = this;
        while (true) {
            val e: E? = cur.element[key];
            if (e != null) return e;
            val next: CoroutineContext = cur.left;
            if (next !is CombinedContext) return next[key];
            cur = next;
        };
    }

    /**
     * When nothing is removed on the left, this node is reused. When the left becomes empty, the
     * result collapses to the bare element.
     */
    override fun minusKey(key: Key<*>): CoroutineContext {
        val f: Element? = element[key];
        if (f != null) return left;
        val context: CoroutineContext = left.minusKey(key);
        return if (context === left) this else
               if (context === EmptyContext) element else
                                             CombinedContext(element,context);
    }

    override fun plus(context: CoroutineContext): CoroutineContext =
            if (context == EmptyContext) this else
                context.fold<CoroutineContext>(this) { acc, element: Element ->
                    val removed: CoroutineContext = acc.minusKey(element.key);
                    if (removed == EmptyContext) element else
                    {
                        val interceptor: Element? = removed[ContinuationInterceptor];
                        if (interceptor == null) CombinedContext(element, removed) else
                        {
                            val left: CoroutineContext = removed.minusKey(ContinuationInterceptor);
                            if (left == EmptyContext) CombinedContext(interceptor,element) else
                                                      CombinedContext(interceptor,CombinedContext(element,left));
                        };
                    };
                }

    private fun contains(element: Element): Boolean = get(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur: CombinedContext = context;
        while (true) {
            if (!contains(cur.element)) return false;
            val next: CoroutineContext = cur.left;
            if (next !is CombinedContext) return contains(next as Element);
            cur = next;
        };
    }

    /**
     * The deepest node counts for two elements, its own and the plain left element, and each
     * further node adds one.
     */
    private fun size(): Int {
        var cur: CombinedContext = this;
        var curSize: Int = 2;
        while (true) {
            val next: CoroutineContext = cur.left;
            if (next !is CombinedContext) return curSize;
            cur = next;
            ++curSize;
        };
    }

    override fun equals(other: Any?): Boolean
        = this === other ||
            other is CombinedContext && other.size() == size() && other.containsAll(this)

    /**
     * The hash is the sum of the element hashes, so it does not depend on order, which matches the
     * set-like equals.
     */
    override fun hashCode(): Int = left.hashCode()+element.hashCode()

    /**
     * Elements are listed leftmost first, separated by commas, inside brackets.
     */
    override fun toString(): String
        = "["+
            fold("")
            {
                acc: String,
                element: Element ->
                "$acc${
                    if (acc.isEmpty()) "" else ", "
                }$element";
            }+
        "]"

}
