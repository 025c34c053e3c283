/*
 * Fills a LazyListScope in one of two modes, fixed by which secondary constructor is used.
 * Comments mode emits one row per entry of dataState, with keys and content types taken from
 * helper objects. Following mode emits a fixed sequence of profile rows, an optional row for other
 * users' profiles, a header, then a loading, empty or list section, and a footer. What dataHolder
 * means depends on the mode: it is an event callback in comments mode and a state holding the
 * comment list in following mode.
 */
package ui.comment

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import app.chat.ui.ChatListItemRenderer
import app.chat.ui.ListElementMapper
import app.chat.ui.ListIndexProbe
import app.community.ui.ListItemContent
import app.star2936.guava3291.data.UserProfile
import app.star2936.guava3291.state.AuthManager
import app.ui.lambdas.ComposeContentLambda
import app.ui.lambdas.ComposeContentSlot
import kotlinx.coroutines.CoroutineScope
import profile.ui.ProfileStats

class SheetContentBuilder private constructor(
    private val mode: Int,
    private val dataState: MutableState<*>,
    private val scope: CoroutineScope,
    private val highlightId: String?,
    private val textState: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val dataHolder: Any
) : (LazyListScope) -> Unit {

    /**
     * Following mode: dataHolder must be a MutableState whose value is a List, because invoke
     * casts it that way.
     */
    constructor(
        dataState: MutableState<*>,
        scope: CoroutineScope,
        highlightId: String?,
        textState: MutableState<String>,
        isLoading: MutableState<Boolean>,
        dataHolder: MutableState<*>
    ) : this(MODE_FOLLOWING, dataState, scope, highlightId, textState, isLoading, dataHolder)

    /**
     * Comments mode: dataHolder is the callback handed to each row renderer.
     */
    constructor(
        dataState: MutableState<*>,
        highlightId: String?,
        dataHolder: (Any?) -> Unit,
        scope: CoroutineScope,
        textState: MutableState<String>,
        isLoading: MutableState<Boolean>
    ) : this(MODE_COMMENTS, dataState, scope, highlightId, textState, isLoading, dataHolder)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listScope: LazyListScope) {
        when (mode) {
            MODE_COMMENTS -> {
                // dataState must hold a List here; each row receives the whole list and its own
                // index.
                val comments = dataState.value as List<Any>
                val onEventCallback = dataHolder as (Any?) -> Unit
                listScope.items(
                    count = comments.size,
                    key = ListElementMapper(1, comments, app.community.ui.ListRowKey(5)) as (Int) -> Any,
                    contentType = ListIndexProbe(comments, 1)
                ) { index ->
                    ChatListItemRenderer(
                        comments,
                        highlightId,
                        onEventCallback,
                        scope,
                        textState,
                        isLoading,
                    ).invoke(this, index)
                }
            }
            else -> {
                val profileState = dataState
                listScope.item {
                    ComposeContentSlot(profileState as MutableState<Any?>, 2).invoke(this, currentComposer, 0)
                }
                listScope.item {
                    ComposeContentSlot(profileState as MutableState<Any?>, 3).invoke(this, currentComposer, 0)
                }
                // This row appears only for a loaded profile that is not the signed-in user's own.
                // With nobody signed in, the profile id is compared with null.
                if ((profileState.value as UserProfile?) != null && (profileState.value as UserProfile?)!!.id != AuthManager.currentUserValue?.id) {
                    listScope.item {
                        ComposeContentLambda(scope, highlightId, textState, profileState, 2).invoke(this)
                    }
                }
                listScope.item {
                    ComposeContentSlot(profileState as MutableState<Any?>, 5).invoke(this, currentComposer, 0)
                }
                listScope.item(content = ProfileStats.listHeader)
                // While loading, a single loading row replaces the list section, whatever
                // dataHolder currently holds.
                if (isLoading.value) {
                    listScope.item(content = ProfileStats.loadingItem)
                } else {
                    val commentsData = dataHolder as MutableState<*>
                    if ((commentsData.value as List<*>).isEmpty()) {
                        listScope.item(content = ProfileStats.emptyItem)
                    } else {
                        val comments = commentsData.value as List<Any>
                        // No key function is given here, so rows are identified by their position.
                        listScope.items(
                            count = comments.size,
                            key = null,
                            contentType = ListIndexProbe(comments, 14)
                        ) { index ->
                            ListItemContent(comments, commentsData, 4).invoke(this, index)
                        }
                    }
                }
                // The footer row is emitted in every following-mode state, loading or not.
                listScope.item(content = ProfileStats.footerItem)
            }
        }
    }

    companion object {
        private const val MODE_COMMENTS = 0
        private const val MODE_FOLLOWING = 1
    }
}
