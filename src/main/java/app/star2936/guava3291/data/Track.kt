package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

/// track 字段。所有可空字段直接声明为 Kotlin nullable。
@Serializable
data class Track(
    val id: String,
    val title: String,
    val artist: String? = null,
    val album: String? = null,
    val cover: String? = null,
    val size: Long? = null,
    val dur: Double? = null,
    val durText: String? = null,
    val created: Double? = null,
    val playCount: Int? = null,
    val likeCount: Int? = null,
    val shareCount: Int? = null,
    val commentCount: Int? = null,
    val userId: String? = null,
    val userName: String? = null,
    val hasLyric: Boolean? = null,
    val isLiked: Boolean? = null,
    val reason: String? = null,
    val recRoute: String? = null
) {
    /// 封面 URL · 有 cover 时由 Api.coverUrl(id) 生成，否则 null
    val coverURL: String?
        get() = if (cover.isNullOrEmpty()) null else Api.coverUrl(id)

    /// 显示作者 · 优先 userName，其次 artist，都为空时为"未知歌手"
    val displayAuthor: String
        get() = userName?.ifEmpty { null }
            ?: artist?.ifEmpty { null }
            ?: "未知歌手"
}
