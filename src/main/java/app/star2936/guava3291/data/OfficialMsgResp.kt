/*
 * Serializable official-message list plus unread count; missing fields default to empty and zero.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class OfficialMsgResp(
    val list: List<OfficialMessage> = emptyList(),
    val unreadCount: Int = 0,
)
