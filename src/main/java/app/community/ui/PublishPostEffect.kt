package app.community.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PublishPostEffect(
    imageUris: SnapshotStateList<Uri>,
    content: String,
    boardId: String,
    onPublished: () -> Unit,
    statusText: MutableState<String>,
    appContext: Context,
    errorMessage: MutableState<String?>,
    publishing: MutableState<Boolean>
) {
            // Any failed upload or publish ends the attempt, and no post is made.
            try {
                val uploaded = mutableListOf<String>()
                imageUris.forEachIndexed { index, uri ->
                    statusText.value = if (imageUris.size == 1) "正在上传图片" else "正在上传图片 ${index + 1}/${imageUris.size}"
                    // Image bytes are read off the main thread.
                    val bytes = withContext(Dispatchers.IO) {
                        // A null stream is treated as an unreadable image.
                        appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    }
                        ?: throw CommunityApi.ServiceError("读不到这张图片")
                    // The index keeps filenames distinct when several images share one
                    // millisecond.
                    val filename = "community_${System.currentTimeMillis()}_$index.jpg"
                    // Results stay in the same order as imageUris.
                    uploaded += CommunityApi.uploadImage(bytes, filename)
                }
                statusText.value = "正在发布"
                CommunityApi.publish(content, boardId, uploaded)
                // Runs only after every upload and the publish call have returned.
                onPublished()
            } catch (error: Exception) {
                errorMessage.value = error.message ?: "发布失败"
            } finally {
                // Runs on success and on failure, so the publishing state is always reset.
                publishing.value = false
                statusText.value = ""
            }
}
