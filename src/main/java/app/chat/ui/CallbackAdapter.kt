/*
 * Dispatches on kind to one small action against target. These actions are sending text to
 * ChatState, capping a snapshot list, copying a size width or an int into Compose state, matching
 * a history item to a track, and building serialization descriptor text and elements. Kinds 4, 6,
 * 8 and 10 return a value; every other kind falls through to return Unit.
 */
package app.chat.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Size
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.LocalPlayHistory
import app.storage.DiskStore
import app.ui.discover.WeatherRefreshAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * 通用回调适配器，按 kind 区分行为
 */
class CallbackAdapter(private val target: Any, private val kind: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> (target as ChatState).sendMessage(p1 as String)
      1 -> {
        val added = p1 as List<*>
        if (added.isNotEmpty()) {
          @Suppress("UNCHECKED_CAST")
          val list = target as SnapshotStateList<Any?>
          // Fills the list up to three entries. With size 2 and four added items, remaining is 1
          // and only the first is added; at size 3 or more, remaining clamps to 0 and nothing is
          // added.
          val remaining = 3 - list.size
          list.addAll(added.take(if (remaining < 0) 0 else remaining))
        }
      }
      2 -> (target as MutableFloatState).floatValue = (p1 as Size).width
      3 -> (target as CoroutineScope).launch { WeatherRefreshAll() }
      // Matches a play-history entry to this track by id alone, so other fields may differ.
      4 -> return (p1 as LocalPlayHistory.Item).id == (target as Track).id
      5 -> (target as MutableIntState).intValue = p1 as Int
      // Produces "elementName: serialName" for the element at index p1, for example "id:
      // kotlin.Int".
      6 -> return (target as SerialDescriptor).getElementName(p1 as Int) + ": " + target.getElementDescriptor(p1).serialName
      7 -> (p1 as ClassSerialDescriptorBuilder).annotations = (target as KSerializer<*>).descriptor.annotations
      8 -> return (target as SerialDescriptor).getElementName(p1 as Int) + ": " + target.getElementDescriptor(p1).serialName
      // Adds the first three element descriptors of the target serializer as elements named first,
      // second and third, so that descriptor must have at least three elements.
      9 -> (target as KSerializer<*>).descriptor.let { d -> listOf("first", "second", "third").forEachIndexed { i, name -> (p1 as ClassSerialDescriptorBuilder).element(name, d.getElementDescriptor(i)) } }
      10 -> return target as KSerializer<*>
      else -> (target as DiskStore).hasWriteErrors = true
    }
    return Unit
  }
}
