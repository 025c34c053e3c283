package app.chat.ui

import app.star2936.guava3291.data.AiChatApi

/**
 * Toggles whether the reasoning of [message] is expanded.
 */
internal class ToggleReasonAction(
    private val chat: ChatState,
    private val message: AiChatApi.Message
) : Function0<Unit> {

    override fun invoke() {
        val targetId = message.id
        chat.messages.let { list ->
            val index = list.indexOfFirst { it.id == targetId }
            if (index >= 0) {
                list[index] = list[index].copy(reasonOpen = !list[index].reasonOpen)
                // The element is replaced with a copy and the revision bumped so observers see the
                // change.
                chat.bumpRevision()
            }
        }
    }
}

/** The name the chat list's item content (ChatListItemRenderer) calls it by. */
internal typealias ReasonToggleAction = ToggleReasonAction
