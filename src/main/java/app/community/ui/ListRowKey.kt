package app.community.ui

import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.CommunityApi

/** The lazy-list key of a row by [kind]: 5 a track comment's id, 7 a community comment's id, 8 a post's id. */
class ListRowKey(private val kind: Int) : (Any) -> Any? {
    override fun invoke(item: Any): Any? = when (kind) {
        5 -> (item as Comment).id
        7 -> (item as CommunityApi.Comment).id
        else -> (item as CommunityApi.Post).id
    }
}
