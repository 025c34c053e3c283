package app.community.ui

import android.content.Context
import android.net.Uri
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads a picked file to the community server.
 */
object TransferAddress {

    /** What an upload returns: [id] is the uploaded address (for [CommunityApi.mediaUrl]). */
    class UploadResult(val id: String)

    /** Reads the file behind [uri] and uploads it; null when the file can't be read. */
    suspend fun uploadFileToServer(context: Context, uri: Uri): UploadResult? {
        val bytes = withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } ?: return null
        return UploadResult(CommunityApi.uploadImage(bytes, "community_${System.currentTimeMillis()}.jpg"))
    }
}
