/*
 * Models one user behaviour event on a track; metaJSON builds its optional meta string from a map
 * of mixed values.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 用户行为事件。
 */
@Serializable
data class BehaviorEvent(
    val trackId: String,
    val event: String,
    val value: Double = 0.0,
    val meta: String? = null
) {
    companion object {
        /** 把 Map<String, Any> 编码为 JSON 字符串，失败时返回 null。 */
        fun metaJSON(map: Map<String, Any>): String? {
            return try {
                // Numbers and booleans are widened to Double, so 3 becomes 3.0 and true becomes
                // 1.0; other values use toString.
                val flat = map.mapValues { (_, v) ->
                    when (v) {
                        is Double -> v
                        is Float -> v.toDouble()
                        is Int -> v.toDouble()
                        is Long -> v.toDouble()
                        is Boolean -> if (v) 1.0 else 0.0
                        else -> v.toString()
                    }
                }
                // Each value is written as a JSON string, giving {"n":"3.0"} rather than a number.
                JsonObject(flat.mapValues {
                    JsonPrimitive(it.value.toString())
                }).toString()
            } catch (e: Exception) {
                null
            }
        }
    }
}
