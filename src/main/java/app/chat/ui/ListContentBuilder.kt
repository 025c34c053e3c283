/*
 * Implements one function type whose behaviour is fixed by which constructor built it. Kind 0
 * fills a LazyListScope with chat messages, rendering each through ChatListItemRenderer. Kind 1
 * fills it with track rows followed by one footer. Kind 2 takes a Uri and launches an import in
 * scope. The shared fields hold different objects per kind and are cast back when invoked.
 */
package app.chat.ui

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.importing.UriImportAction
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Track
import app.tracks.TrackListFooter
import app.tracks.TrackListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * LazyColumn 内容与 Uri 回调的适配器，按 [kind] 区分行为。
 */
class ListContentBuilder private constructor(
  private val kind: Int,
  private val scope: CoroutineScope,        // kind0,1,2 共用 scope
  private val listState: MutableState<*>,   // kind1: 曲目列表；kind0、kind2: 转交下游
  private val owner: Any?,                  // kind0: chatState, kind1: track, kind2: context
  private val callback: Any?,               // kind0、kind1: 回调, kind2: 状态
  private val stateHolder: Any?             // kind0: 快照状态, kind1、kind2: 状态
) : (Any?) -> Unit {

  // ── 构造函数 ──

  /** kind 0: 聊天消息列表 */
  constructor(owner: ChatState, callback: (String) -> Unit, scope: CoroutineScope, stateHolder: SnapshotStateMap<*, *>, listState: MutableState<*>) :
    this(0, scope, listState, owner, callback, stateHolder)

  /** kind 1: 曲目列表 */
  constructor(listState: MutableState<*>, scope: CoroutineScope, owner: Track, callback: () -> Unit, stateHolder: MutableState<*>) :
    this(1, scope, listState, owner, callback, stateHolder)

  /** kind 2: 文件导入适配器 */
  constructor(scope: CoroutineScope, owner: Context, listState: MutableState<*>, callback: MutableState<*>, stateHolder: MutableState<*>) :
    this(2, scope, listState, owner, callback, stateHolder)

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?) {
    // p1 must be a LazyListScope for kinds 0 and 1 and a Uri for kind 2, or the cast throws.
    when (kind) {
      // ──── kind 0: Content LazyListScope 的 items builder ────
      0 -> {
        val chat = owner as ChatState
        // The item count is read when invoked. Each key comes from the message id lambda handed to
        // ListElementMapper, so rows keep identity as messages are added or removed.
        val msgs = chat.messages
        (p1 as LazyListScope).items(
          count = msgs.size,
          key = ListElementMapper(0, msgs, { message: Any -> (message as AiChatApi.Message).id }) as (Int) -> Any,
          contentType = ListIndexProbe(msgs, 0),
        ) {
          ChatListItemRenderer(
            msgs, chat, callback as (String) -> Unit, scope,
            stateHolder as SnapshotStateMap<*, *>, listState, 0
          )(this, it)
        }
      }

      // ──── kind 1: 曲目列表与底部条目 ────
      1 -> {
        val listScope = p1 as LazyListScope
        // The track list is read from listState on each invocation, so a new list value needs a
        // new invocation to be shown.
        val tracks = listState.value as List<*>
        listScope.items(
          count = tracks.size,
          key = null,
          contentType = ListIndexProbe(tracks as List<Any>, 7),
          itemContent = composableLambdaInstance(
            -632812321, true,
            TrackListItem(tracks, scope, owner as Track, callback as () -> Unit)
          ) as @Composable LazyItemScope.(Int) -> Unit
        )
        // One footer item follows the tracks, even when the list is empty.
        listScope.item(
          content = composableLambdaInstance(652978887, true, TrackListFooter(stateHolder as MutableState<*>, 0)) as @Composable LazyItemScope.() -> Unit
        )
      }

      // ──── kind 2: 文件导入回调 ────
      else -> {
        val uri = p1 as Uri
        val ctx = owner as Context
        // The import runs in scope, and invoke returns before it finishes.
        scope.launch { UriImportAction(ctx, uri, listState, callback as MutableState<*>, stateHolder as MutableState<*>) }
      }
    }
  }
}
