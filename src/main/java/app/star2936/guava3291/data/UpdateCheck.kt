package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

/**
 * check-update 的应答。forceUpdate 为 1 时是强制更新。
 */
@Serializable
data class UpdateCheck(
    val hasUpdate: Boolean = false,
    val version: String? = null,
    val versionName: String = "",
    val title: String? = null,
    val content: String? = null,
    val downloadUrl: String? = null,
    val forceUpdate: Int? = null,
)
