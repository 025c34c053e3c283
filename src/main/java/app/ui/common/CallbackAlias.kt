package app.ui.common

/** A callback on an id, by [kind]: 1 looks the id up in a map, 2 hands it on to a (String) -> Unit. */
class CallbackAlias(private val target: Any, private val kind: Int) : (String) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(id: String): Any? = when (kind) {
        1 -> (target as Map<*, *>)[id]
        else -> (target as (String) -> Unit).invoke(id)
    }
}
