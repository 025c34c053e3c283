/*
 * Maps a list position to the result of transform applied to the element of items at that index.
 */
package app.chat.ui

class ListElementMapper(
    private val kind: Int,
    private val items: List<Any>,
    private val transform: (Any) -> Any?,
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
        }
        // An out-of-range index fails on the list read, before transform runs.
        return transform(items[index])
    }
}
