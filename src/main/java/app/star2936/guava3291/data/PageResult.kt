package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

// 通用分页
@Serializable
data class PageResult<T>(
    val list: List<T>,
    val total: Int,
    val hasMore: Boolean,
)
