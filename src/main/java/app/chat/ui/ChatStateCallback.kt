package app.chat.ui

/** Opens the current AI profile by its id: IdCallbackAction under the name the chat list's items call. */
internal fun ChatStateCallback(onAction: (String) -> Unit, state: ChatState) = IdCallbackAction(onAction, state, 1) as () -> Unit
