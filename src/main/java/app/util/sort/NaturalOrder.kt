/*
 * Compares comparable values in their natural order, either forward or backward, and keeps one
 * shared instance for each direction.
 */
package app.util.sort

// order 0 compares ascending, any other value descending
class NaturalOrder(
    private val order: Int,
) : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return if (order == 0) a.compareTo(b) else b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        // Returns a shared instance instead of building a new one, so NaturalOrder(5).reversed()
        // gives ASCENDING.
        return if (order == 0) DESCENDING else ASCENDING
    }

    companion object {
        @JvmField
        val ASCENDING: NaturalOrder = NaturalOrder(0)

        @JvmField
        val DESCENDING: NaturalOrder = NaturalOrder(1)
    }
}
