@file:OptIn(ExperimentalFoundationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.clipboard

import android.content.ClipData
import android.content.ClipDescription
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.content.MediaType
import androidx.compose.foundation.content.TransferableContent
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.toClipEntry
import androidx.compose.ui.platform.toClipMetadata

/**
 * Returns null when every item matches predicate, this when none do, and otherwise a copy keeping
 * the unmatched items in order. Zero items also gives null.
 */
fun TransferableContent.consume(predicate: (item: ClipData.Item) -> Boolean): TransferableContent? {
    val originalClipData = clipEntry.clipData

    // Fast path for a common case where there's only one element.
    if (originalClipData.itemCount == 1) {
        val item = originalClipData.getItemAt(0)
        return if (predicate(item)) {
            null
        } else {
            this
        }
    }

    // Items that don't pass the predicate; the list is created lazily.
    var remainingItems: ArrayList<ClipData.Item>? = null
    for (index in 0 until originalClipData.itemCount) {
        val item = originalClipData.getItemAt(index)
        if (!predicate(item)) {
            if (remainingItems == null) {
                remainingItems = ArrayList()
            }
            remainingItems.add(item)
        }
    }

    // If we have any element left, we give back a new TransferableContent.
    return if (remainingItems != null && remainingItems.isNotEmpty()) {
        // Nothing was consumed, so the same instance is returned instead of a copy.
        if (remainingItems.size == originalClipData.itemCount) {
            this
        } else {
            // Source and platform content carry over unchanged; only the item list shrinks.
            val newClipDescription = ClipDescription(clipMetadata.clipDescription)
            // ClipData must have at least one ClipData.Item, so it starts with the first remaining one.
            val newClipData = ClipData(newClipDescription, remainingItems.first())
            for (index in 1 until remainingItems.size) {
                newClipData.addItem(remainingItems[index])
            }
            val newClipEntry = newClipData.toClipEntry()
            val newClipMetadata = newClipDescription.toClipMetadata()
            TransferableContent(
                newClipEntry,
                newClipMetadata,
                source,
                platformTransferableContent
            )
        }
    } else {
        null
    }
}

fun TransferableContent.hasMediaType(mediaType: MediaType): Boolean {
    return clipMetadata.clipDescription.hasMimeType(mediaType.representation)
}

/**
 * Returns null only when no item has text; an empty text still counts and yields a string.
 */
internal fun ClipEntry.readPlainText(): String? {
    var hasAtLeastOneText = false
    for (index in 0 until clipData.itemCount) {
        hasAtLeastOneText = hasAtLeastOneText || (clipData.getItemAt(index).text != null)
    }
    if (!hasAtLeastOneText) {
        return null
    }
    return buildString {
        // Texts are joined with a line break, also when an earlier text is empty.
        var appendedAny = false
        for (index in 0 until clipData.itemCount) {
            clipData.getItemAt(index).text?.let { itemText ->
                if (appendedAny) {
                    // Items without text add no separator: texts "a", "", "b" give "a\n\nb".
                    append("\n")
                }
                append(itemText)
                appendedAny = true
            }
        }
    }
}
