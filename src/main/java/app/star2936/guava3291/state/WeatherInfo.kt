package app.star2936.guava3291.state

import kotlinx.serialization.Serializable

/**
 * 天气快照.
 */
@Serializable
data class WeatherInfo(
    val ok: Boolean = false,
    val temp: Double? = null,
    val code: Int? = null,
    val hour: Int? = null,
    val scene: String? = null,
    val sceneLabel: String? = null,
)
