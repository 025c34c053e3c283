/*
 * Renders the AI chat page as a header, then either the message list or a persona view, then a
 * status line and an input row, all driven by a ChatState remembered once per screen. Three
 * effects run beside it: ChatRefreshJob runs once on entry, ScrollToEndJob restarts on every
 * change of chat.revision, and ClearErrorJob restarts on every change of the notice. Taps on a
 * message go to small action objects. ActionDispatcher and CancelActionHandler are handed the
 * shared actionResults map, whose entries MessageRow reads before a card action's own state. The
 * history and memory dialogs appear from two booleans, and each loads its own data while it is
 * shown.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.star2936.guava3291.data.AiChatApi
import kotlinx.coroutines.launch
import palette.AppColors as Palette

/**
 * The AI chat page, reached from SubPage.AiChat. onOpen receives the AI persona's profile id.
 */
@Composable
fun AiChatScreen(onBack: () -> Unit, onOpen: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // Remembered with no keys, so one ChatState lives as long as the screen stays composed. Its
    // scope is the screen's composition scope, which is cancelled when the screen leaves.
    val chat = remember { ChatState(scope) }
    val input = remember { mutableStateOf("") }
    val showHistory = remember { mutableStateOf(false) }
    val showMemory = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf<String?>(null) }
    // Keyed by action id, this snapshot map lets a write recompose the rows that read it.
    // MessageRow looks an id up here first and only falls back to the action's own state when
    // there is no entry.
    val actionResults = remember { mutableStateMapOf<String, String>() }
    val listState = rememberLazyListState()
    val openProfile = remember(onOpen, chat) { IdCallbackAction(onOpen, chat, 0) }
    // Both buttons are ChatInputAction, with different state and last argument: send gets the
    // input text, and newChat gets the history flag.
    val send = remember(chat) { ChatInputAction(chat, input, 0) }
    val newChat = remember(chat) { ChatInputAction(chat, showHistory, 1) }
    // A Unit key makes this run once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit, block = ChatRefreshJob(chat))
    // Each new revision value cancels the running ScrollToEndJob and starts another with the same
    // list state.
    LaunchedEffect(chat.revision.value, block = ScrollToEndJob(chat, listState))
    // Only a changed notice value restarts the job. Setting the same text again is an equal key
    // and restarts nothing.
    LaunchedEffect(notice.value, block = ClearErrorJob(notice))

    Column(Modifier.fillMaxSize().background(Palette.Background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.ArrowBack, "返回", tint = Palette.TextPrimary, modifier = Modifier.size(22.dp).clickable { onBack() })
            Spacer(Modifier.width(10.dp))
            AiAvatar(chat.currentProfile, 28)
            Spacer(Modifier.width(8.dp))
            Text(chat.currentProfile.name, color = Palette.TextPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            Text("记忆", color = Palette.TextSecondary, fontSize = 13.sp, modifier = Modifier.clickable { showMemory.value = true }.padding(6.dp))
            Text("聊天记录", color = Palette.TextSecondary, fontSize = 13.sp, modifier = Modifier.clickable { showHistory.value = true }.padding(6.dp))
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (chat.messages.isEmpty()) {
                // The persona view replaces the list for as long as there are no messages.
                EmptyState(chat.currentProfile, { openProfile.invoke() }, { text -> chat.sendMessage(text) })
            } else {
                LazyColumn(Modifier.fillMaxSize(), state = listState, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keying rows by message id keeps each row's state with its message when
                    // messages are inserted. LazyColumn throws on duplicate keys, so ids must be
                    // unique in the list.
                    items(chat.messages, key = { it.id }) { message ->
                        MessageRow(
                            message, chat.currentProfile, chat.statusText.value, { id: String -> actionResults[id] },
                            { openProfile.invoke() }, ToggleReasonAction(chat, message),
                            PlayCardHandler(scope, notice), ActionDispatcher(actionResults, scope, notice),
                            CancelActionHandler(actionResults, scope),
                        )
                    }
                }
            }
        }
        // A notice takes precedence over the chat's error. With notice "a" and error "b", only "a"
        // shows, and the line is dropped while both are null.
        val status = notice.value ?: chat.errorMessage.value
        if (status != null) {
            Text(status, color = Palette.TextSecondary, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(input.value, { input.value = it }, Modifier.weight(1f), placeholder = { Text("和她说点什么…") })
            Spacer(Modifier.width(8.dp))
            // A click always runs send. Only the label depends on isStreaming.
            Text(if (chat.isStreaming) "停止" else "发送", color = Palette.Accent, fontSize = 14.sp,
                modifier = Modifier.clickable { send.invoke() }.padding(8.dp))
        }
    }

    if (showHistory.value) {
        // When no conversation is open, the dialog receives an empty string in place of the null
        // id.
        AiHistoryDialog(
            chat.conversationId.value ?: "",
            { newChat.invoke() },
            { showHistory.value = false },
            { conv -> showHistory.value = false; scope.launch(block = ChatItemJob(chat, conv.id)) },
            { conv ->
                scope.launch { deleteConversation(conv.id, chat.errorMessage as MutableState<String>) }
                // This check runs right after launching the delete, without waiting for it.
                // Deleting the open conversation starts a new chat at once.
                if (conv.id == chat.conversationId.value) newChat.invoke()
            },
        )
    }
    if (showMemory.value) {
        // Messages from the memory dialog land in the notice, so they show on the status line
        // above the input.
        AiMemoryDialog({ showMemory.value = false }, { msg -> notice.value = msg })
    }
}

/** One message: user bubble, or the assistant's reasoning panel, segments, content and cards. */
@Composable
fun MessageRow(
    message: AiChatApi.Message,
    profile: AiChatApi.Profile,
    statusText: String,
    actionState: (String) -> String?,
    onOpenProfile: () -> Unit,
    onToggleReason: () -> Unit,
    onPlayCard: (AiChatApi.Card) -> Unit,
    onConfirm: (AiChatApi.Action) -> Unit,
    onCancel: (AiChatApi.Action) -> Unit,
) {
    // A user message is a right-aligned bubble of its content only, and the early return skips
    // every assistant part.
    if (message.isUser) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = Arrangement.End) {
            Text(message.content, color = Palette.TextPrimary, fontSize = 14.sp,
                modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Palette.AccentContainer).padding(10.dp))
        }
        return
    }
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        Box(Modifier.clickable(onClick = onOpenProfile)) { AiAvatar(profile, 32) }
        Spacer(Modifier.width(8.dp))
        Column(Modifier.weight(1f)) {
            // The reasoning header exists only when there is reasoning text, and a tap on it
            // toggles the panel. Once done, it shows the seconds to one decimal, so 4.26 seconds
            // reads as 4.3.
            if (message.reasoning.isNotEmpty()) {
                Text(if (message.reasonDone) "想了 ${"%.1f".format(message.reasonSeconds)} 秒" else "思考中…",
                    color = Palette.TextMuted, fontSize = 12.sp, modifier = Modifier.clickable(onClick = onToggleReason))
                // The full reasoning text shows only while reasonOpen is set.
                if (message.reasonOpen) Text(message.reasoning, color = Palette.TextMuted, fontSize = 12.sp)
            }
            message.segments.forEach { seg ->
                Text(seg, color = Palette.TextPrimary, fontSize = 14.sp, modifier = Modifier.padding(bottom = 6.dp))
            }
            // Content wins over the status line, drawn in the danger colour when failed.
            // ThinkingRow shows only while streaming with no content and no segments.
            if (message.content.isNotEmpty()) {
                Text(message.content, color = if (message.failed) Palette.Danger else Palette.TextPrimary, fontSize = 14.sp)
            } else if (message.streaming && message.segments.isEmpty()) {
                ThinkingRow(statusText)
            }
            message.cards.forEach { card ->
                val action = card.action
                // A card without an action plays on tap. A card with an action turns that click
                // off, leaving only its confirm and cancel texts clickable.
                Column(Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(12.dp)).background(Palette.CardBackground)
                    .clickable(enabled = action == null) { onPlayCard(card) }.padding(10.dp)) {
                    if (action == null) {
                        Text("《${card.title}》", color = Palette.TextPrimary, fontSize = 14.sp)
                        Text(card.artist, color = Palette.TextSecondary, fontSize = 12.sp)
                    } else {
                        Text(action.detail, color = Palette.TextPrimary, fontSize = 13.sp)
                        // A local result overrides the server state. Only "pending" shows the two
                        // buttons, and any other state string is shown as plain text.
                        val state = actionState(action.actionId) ?: action.state
                        if (state == "pending") {
                            Row {
                                Text("确认", color = Palette.Accent, fontSize = 13.sp, modifier = Modifier.clickable { onConfirm(action) }.padding(6.dp))
                                Text("取消", color = Palette.TextSecondary, fontSize = 13.sp, modifier = Modifier.clickable { onCancel(action) }.padding(6.dp))
                            }
                        } else {
                            Text(state, color = Palette.TextMuted, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}

/** The status line shown while a reply has no text yet. */
@Composable
fun ThinkingRow(text: String) {
    Text(text, color = Palette.TextMuted, fontSize = 13.sp)
}

/** Shown before the first message: the persona. */
@Composable
fun EmptyState(profile: AiChatApi.Profile, onOpenProfile: () -> Unit, onSend: (String) -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Box(Modifier.clickable(onClick = onOpenProfile)) { AiAvatar(profile, 64) }
        Spacer(Modifier.height(10.dp))
        Text(profile.name, color = Palette.TextPrimary, fontSize = 16.sp)
        if (profile.signature.isNotEmpty()) Text(profile.signature, color = Palette.TextSecondary, fontSize = 12.sp)
    }
}

/** The persona's avatar: the first letter of its name in a circle. */
@Composable
fun AiAvatar(profile: AiChatApi.Profile, size: Int) {
    Box(Modifier.size(size.dp).clip(CircleShape).background(Palette.AccentContainer), contentAlignment = Alignment.Center) {
        // An empty name gives empty text. The font is half the box, so a size of 32 gives 16.sp.
        Text(profile.name.take(1), color = Palette.Accent, fontSize = (size / 2).sp)
    }
}

/** Chat history dialog: loads the conversation list and hosts AiHistoryDialogContent. */
@Composable
fun AiHistoryDialog(
    selectedId: String,
    onNewChat: () -> Unit,
    onClose: () -> Unit,
    onSelect: (AiChatApi.Conversation) -> Unit,
    onDelete: (AiChatApi.Conversation) -> Unit,
) {
    val loading = remember { mutableStateOf(true) }
    val conversations = remember { mutableStateOf<List<AiChatApi.Conversation>>(emptyList()) }
    // These states are remembered inside the dialog, which leaves composition when closed, so the
    // list reloads each time the dialog opens.
    LaunchedEffect(Unit, block = ConversationLoader(conversations, loading))
    Dialog(onDismissRequest = onClose) {
        // The delete lambda drops the conversation from the local list before calling onDelete, so
        // the row vanishes without a reload. The trailing () calls what AiHistoryDialogContent
        // returns, inside the Dialog content.
        AiHistoryDialogContent(onNewChat, onClose, loading, conversations, selectedId, onSelect,
            { conv -> conversations.value = conversations.value.filter { it.id != conv.id }; onDelete(conv) })()
    }
}

/** Memory dialog: loads what she remembers and hosts AiMemoryDialogContent. */
@Composable
fun AiMemoryDialog(onClose: () -> Unit, onMessage: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    val enabled = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(true) }
    val items = remember { mutableStateOf<List<AiChatApi.MemoryItem>>(emptyList()) }
    // MemoryStore is handed this dialog's scope, so work it launches there is cancelled when the
    // dialog leaves composition.
    val store = remember { MemoryStore(scope) }
    // Runs once each time the dialog is shown, with the same four states that loadMemory takes.
    LaunchedEffect(Unit, block = loadHistoryCoroutine(enabled, loading, onMessage, items))
    Dialog(onDismissRequest = onClose) {
        AiMemoryDialogContent(store, onMessage, onClose, enabled, loading, items)()
    }
}

/** GET ai/memory into the dialog's states; a failure goes to onError. */
suspend fun loadMemory(
    enabled: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    onError: (String) -> Unit,
    items: MutableState<List<AiChatApi.MemoryItem>>,
) {
    // Loading is set before the request and cleared after it, whatever the outcome, because
    // runCatching catches any throwable.
    loading.value = true
    runCatching { AiChatApi.memory() }
        .onSuccess { (on, list) -> enabled.value = on; items.value = list }
        .onFailure { onError("加载失败") }
    loading.value = false
}
