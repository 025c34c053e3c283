package app.coroutines

import app.star2936.guava3291.data.Track

/** The lazy-list key of a track item (kind 14): its id. */
class IndexKeyLambda(private val kind: Int) : (Any) -> Any? {
    override fun invoke(item: Any): Any? = (item as Track).id
}
