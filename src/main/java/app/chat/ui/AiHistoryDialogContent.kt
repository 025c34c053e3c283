/*
 * Builds the chat history dialog's body and returns it as a composable lambda, so the caller
 * decides where to host it. The lambda reads isLoading and conversations through .value, so a
 * change to either state recomposes it. selectedId and the callbacks are captured when
 * AiHistoryDialogContent is called. The body shows a spinner while loading, then an empty hint,
 * and otherwise one clickable row per conversation. Deleting a row tells the caller and also
 * removes that row from the shared conversations state.
 */
package app.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.star2936.guava3291.data.AiChatApi
import palette.AppColors as Palette

/**
 * Content of the chat history dialog: a header with "new chat" and close actions,
 * followed by a loading indicator, an empty hint or the scrollable conversation list.
 */
fun AiHistoryDialogContent(
    onNewChat: () -> Unit,
    onClose: () -> Unit,
    isLoading: MutableState<Boolean>,
    conversations: MutableState<List<AiChatApi.Conversation>>,
    selectedId: String,
    onSelect: (AiChatApi.Conversation) -> Unit,
    onDelete: (AiChatApi.Conversation) -> Unit
): @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 560.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF141418))
            .padding(16.dp)
    ) {
        // Header row. The weighted spacer below pushes the new-chat button and the close icon to
        // the right edge.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "聊天记录",
                color = Palette.TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The weight takes all leftover width, so the title stays left and the actions stay
            // right whatever the dialog width.
            Spacer(modifier = Modifier.weight(1.0f))
            // Padding is applied after clickable, so the tap area covers the padded pill and not
            // just the glyphs.
            Text(
                text = "新对话",
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(Palette.AccentContainer)
                    .clickable { onNewChat() }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = Palette.Accent,
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "关闭",
                modifier = Modifier
                    .size(18.dp)
                    .clickable { onClose() },
                tint = Palette.TextMuted
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // Loading is checked first. While it is true the spinner replaces the list, even if
        // conversations already holds items.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Palette.Accent,
                    strokeWidth = 2.dp
                )
            }
        } else if (conversations.value.isEmpty()) {
            Text(
                text = "还没有聊过天",
                modifier = Modifier.padding(vertical = 28.dp),
                color = Palette.TextMuted,
                fontSize = 13.sp
            )
        } else {
            // The outer column caps its height at 560dp, so this scroll lets a long list stay
            // reachable inside that cap.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                for (conv in conversations.value) {
                    // The first padding sits outside the clip and background, which leaves a 6dp
                    // gap between cards. The last padding is the card's inner spacing. A row is
                    // highlighted only when its id equals selectedId.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 6.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (conv.id == selectedId) Palette.AccentContainer else Palette.CardBackground)
                            .clickable { onSelect(conv) }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight lets the text take the room the delete icon leaves, so a long
                        // title is cut with an ellipsis instead of pushing the icon away.
                        Column(
                            modifier = Modifier.weight(1.0f)
                        ) {
                            // Untitled conversations get a generic label
                            val title = conv.title.ifEmpty { "一段对话" }
                            Text(
                                text = title,
                                color = Palette.TextPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // An empty summary skips the second line altogether, so the row shows
                            // only the title.
                            if (conv.summary.length > 0) {
                                Text(
                                    text = conv.summary,
                                    color = Palette.TextSecondary,
                                    fontSize = 10.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                        // The delete icon has its own clickable. A tap on it runs the delete
                        // action, not the row's onSelect.
                        Icon(
                            imageVector = Icons.Filled.Delete,
                            contentDescription = "删除",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable {
                                    // onDelete gets the conversation before the local list
                                    // changes, so the caller still sees the item as it was.
                                    onDelete(conv)
                                    // Runs as soon as onDelete returns, without waiting for any
                                    // result. It drops every entry that shares the deleted id. For
                                    // example, with entries whose ids are a, b, a, deleting a
                                    // leaves only b. Writing to the state recomposes the list, and
                                    // it shows the empty hint once nothing remains.
                                    conversations.value = conversations.value.filter { it.id != conv.id }
                                },
                            tint = Palette.TextMuted
                        )
                    }
                }
            }
        }
    }
}
