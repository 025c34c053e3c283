/*
 * Re-exposes Compose foundation's experimental MediaType constants as properties of a plain
 * object; the file-level opt-in covers the experimental references inside the getters.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.clipboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.content.MediaType

/**
 * Each getter reads the matching MediaType value on every access.
 */
object MediaTypeCompanion {
    val All: MediaType
        get() = MediaType.All
    val HtmlText: MediaType
        get() = MediaType.HtmlText
    val Image: MediaType
        get() = MediaType.Image
    val PlainText: MediaType
        get() = MediaType.PlainText
    val Text: MediaType
        get() = MediaType.Text
}
