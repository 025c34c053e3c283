/*
 * Re-exposes the experimental TransferableContent.Source values for clipboard, drag-and-drop and
 * keyboard as properties of a plain object, with the file-level opt-in covering the getters.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.clipboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.content.TransferableContent

/**
 * Each getter reads the matching TransferableContent.Source value on every access.
 */
object TransferSourceCompanion {
    val Clipboard: TransferableContent.Source
        get() = TransferableContent.Source.Clipboard
    val DragAndDrop: TransferableContent.Source
        get() = TransferableContent.Source.DragAndDrop
    val Keyboard: TransferableContent.Source
        get() = TransferableContent.Source.Keyboard
}
