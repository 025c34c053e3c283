package app.importing

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.upload.readBytes

/**
 * Imports the file a picker returned: [importing] is true while its bytes are read, then [bytes] holds
 * them (null when the read fails) and [name] the file's name.
 */
@Suppress("UNCHECKED_CAST")
suspend fun UriImportAction(context: Context, uri: Uri, name: MutableState<*>, bytes: MutableState<*>, importing: MutableState<*>) {
    (importing as MutableState<Boolean>).value = true
    (name as MutableState<String>).value = uri.lastPathSegment ?: ""
    (bytes as MutableState<ByteArray?>).value = runCatching { uri.readBytes(context) }.getOrNull()
    importing.value = false
}
