/*
 * Runs a post upload as a coroutine body: it reads and uploads images one by one, collects the
 * returned strings in order, then publishes the post with them. It writes progress, error and busy
 * state into caller-owned Compose state as it goes.
 */
package app.community.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The launch block PublishAction starts: uploads each picked image, then publishes the post. The trailing
 * continuation is unused: the launch supplies its own.
 */
internal class PublishPostEffect(
    private val imageUris: SnapshotStateList<Uri>,
    private val content: String,
    private val boardId: String,
    private val onPublished: () -> Unit,
    private val statusText: MutableState<String>,
    private val appContext: Context,
    private val errorMessage: MutableState<String?>,
    private val publishing: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            try {
                val uploaded = mutableListOf<String>()
                // Uploads run in order; one unreadable or failing image stops the rest and skips
                // publishing.
                imageUris.forEachIndexed { index, uri ->
                    statusText.value = if (imageUris.size == 1) "正在上传图片" else "正在上传图片 ${index + 1}/${imageUris.size}"
                    // Image bytes are read off the main thread.
                    val bytes = withContext(Dispatchers.IO) {
                        appContext.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    }
                        ?: throw CommunityApi.ServiceError("读不到这张图片")
                    // The index keeps names distinct within one run; with three images picked, the
                    // second name ends in _1.jpg after the current millisecond time.
                    val filename = "community_${System.currentTimeMillis()}_$index.jpg"
                    uploaded += CommunityApi.uploadImage(bytes, filename)
                }
                statusText.value = "正在发布"
                CommunityApi.publish(content, boardId, uploaded)
                onPublished()
            } catch (error: Exception) {
                // Any exception, including one thrown by onPublished, lands here; a null message
                // falls back to the default text.
                errorMessage.value = error.message ?: "发布失败"
            } finally {
                // Runs on both success and failure, so the busy flag and status text are reset
                // either way.
                publishing.value = false
                statusText.value = ""
            }
    }
}
