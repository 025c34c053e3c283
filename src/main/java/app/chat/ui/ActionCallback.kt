/*
 * Bundles one of eleven UI actions into a no-argument function object that a widget can hold as a
 * click handler. The object has three untyped slots, update, view and idx, whose meaning depends
 * on kind. invoke casts those slots to the types that kind expects. It then either changes Compose
 * state directly or launches a suspend block in a captured CoroutineScope. The secondary
 * constructors only reorder their arguments into the primary's order of update, view, idx and
 * kind, so each caller must pair a kind with slot values of the matching types.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.compose.state.DailyPlayer
import app.notification.actions.FollowToggle
import app.notification.actions.NotificationTrackJump
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Announcement
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.data.User
import app.star2936.guava3291.state.AuthManager
import app.ui.discover.ListLoader
import app.ui.lambdas.toggleFollowTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Side-effect thunks handed to individual widgets; [kind] selects which
 * action runs with the captured values.
 */
@Suppress("UNCHECKED_CAST")
internal class ActionCallback(
    private val update: Any?,
    private val view: Any?,
    private val idx: Any?,
    private val kind: Int,
) : () -> Unit {

    /**
     * Maps the order kind, idx, update, view onto the primary order; idx must be a MutableState
     * here but is stored untyped.
     */
    constructor(kind: Int, idx: MutableState<*>, update: Any?, view: Any?) : this(update, view, idx as Any?, kind)

    constructor(idx: MutableState<*>, update: MutableState<*>, view: MutableState<*>, kind: Int) : this(update as Any?, view as Any?, idx as Any?, kind)

    /**
     * A slot of the wrong type throws ClassCastException on a cast to a concrete type, while casts
     * to generic types are unchecked and fail only later, when the values are used.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 passes the conversation id to the callback in update, then drops every
                // conversation with that id from the list in idx.
                val itEntry = view as AiChatApi.Conversation
                (update as (String) -> Unit).invoke(itEntry.id)
                val conversations = idx as MutableState<List<AiChatApi.Conversation>>
                conversations.value = conversations.value.filterNot { it.id == itEntry.id }
            }
            1 -> {
                val scope = update as CoroutineScope
                // Kind 1 builds ListLoader inside a new coroutine in the scope held by update.
                scope.launch { ListLoader(scope, idx as MutableState<List<Pair<String, String>>>, view as MutableState<List<Track>>) }
            }
            2 -> {
                (idx as MutableState<Boolean>).value = false
                (update as MutableState<Boolean>).value = false
                // Kind 2 clears both flags and bumps the counter in view, so 3 becomes 4 and
                // anything reading it sees a change.
                val view = view as MutableIntState
                view.intValue = view.intValue + 1
            }
            3 -> {
                val view = view as String
                val update = update as CoroutineScope
                update.launch { toggleFollowTask(idx as MutableState<Boolean?>, view) }
            }
            4 -> {
                val update = update as Announcement
                // Only announcements with showOnce == 1 store their id under shown_id in the
                // announcement preferences, and apply() writes it in the background; the idx
                // callback runs in both cases.
                if (update.showOnce == 1) {
                    (view as Context).getSharedPreferences("announcement", Context.MODE_PRIVATE).edit()
                        .putString("shown_id", update.id).apply()
                }
                (idx as () -> Unit).invoke()
            }
            5 -> {
                val notification = view as Notification
                val onDone = idx as () -> Unit
                (update as CoroutineScope).launch(block = NotificationTrackJump(notification, onDone))
            }
            6 -> {
                // Kind 6 does nothing when the notification has no sender id.
                val userId = (update as Notification).fromUserId
                if (userId != null) {
                    (view as CoroutineScope).launch(block = FollowToggle(idx as MutableState<*>, userId))
                }
            }
            // Kind 7 resets the text in idx to empty, the list in update to empty and the flag in
            // view to false.
            7 -> {
                (idx as MutableState<String>).value = ""
                (update as MutableState<List<Any?>>).value = emptyList()
                (view as MutableState<Boolean>).value = false
            }
            8 -> {
                (idx as MutableState<Boolean>).value = false
                val user = update as User
                // The flag in idx is cleared first; AuthManager.switchTo runs only when the picked
                // user's id differs from the id in view, which includes the case where view is
                // null.
                if (user.id != view as String?) {
                    AuthManager.switchTo(user)
                }
            }
            // Kind 9 copies the string from update into idx and clears view.
            9 -> {
                (idx as MutableState<String>).value = update as String
                (view as MutableState<String>).value = ""
            }
            else -> {
                val title = idx as MutableState<String?>
                // The title works as a guard: once it is set, later taps launch nothing until it
                // is null again.
                if (title.value == null) {
                    title.value = "每日推荐"
                    (update as CoroutineScope).launch { DailyPlayer(view as () -> Unit, title) }
                }
            }
        }
    }
}
