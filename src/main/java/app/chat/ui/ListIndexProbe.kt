/*
 * Reads the element at an index only to check that the index is valid, and returns null for every
 * index that reads without failing.
 */
package app.chat.ui

class ListIndexProbe(
    private val items: List<Any>,
    private val kind: Int,
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        when (kind) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> Unit
            9 -> Unit
            10 -> Unit
            11 -> Unit
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> Unit
            16 -> Unit
        }
        // The element is discarded; an index outside the list fails here instead of returning
        // null.
        items[index]
        return null
    }
}
