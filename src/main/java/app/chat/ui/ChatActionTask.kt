/*
 * Bundles several UI click handlers into one no-argument function object, with caseIndex choosing
 * the branch. The three constructors store the same five values in different parameter orders, and
 * invoke() casts target, argument, state and extra to whatever its branch expects. The memory,
 * spatial, like and share branches launch suspend helpers in the given CoroutineScope and return
 * at once. The stream, camera and permission branches act directly, and any other caseIndex
 * launches RunActionCoroutine. A value of the wrong class for a case makes invoke() throw
 * ClassCastException, so callers must match values to the chosen case.
 */
package app.chat.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.compose.actions2.RunActionCoroutine
import app.host.LauncherAdapter
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import app.ui.lambdas.enableSpatialTask
import app.ui.lambdas.shareTrackCoroutine
import app.ui.lambdas.toggleLikeCoroutine
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several UI click actions sharing one class; caseIndex picks the action to run.
@Suppress("UNCHECKED_CAST")
class ChatActionTask : () -> Unit {
    private val target: Any?   // CoroutineScope, stream URL or Context, depending on the case
    private val argument: Any?   // memory item, state, player, track, launcher or callback, depending on the case
    private val state: MutableState<Any?>   // state written by the action
    private val extra: Any?    // callback, state, track, context or launcher, depending on the case
    private val caseIndex: Int  // which action runs in invoke()

    /**
     * The second parameter is stored as state and the third as argument, so the order here differs
     * from the field order.
     */
    constructor(scope: CoroutineScope, state: MutableState<*>, argument: MutableState<*>, extra: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = scope
        this.state = state as MutableState<Any?>
        this.argument = argument
        this.extra = extra
    }

    /**
     * Parameters arrive in field order: target, argument, state, extra.
     */
    constructor(target: Any?, argument: Any?, state: MutableState<*>, extra: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.argument = argument
        this.state = state as MutableState<Any?>
        this.extra = extra
    }

    /**
     * Same as the previous constructor, but extra comes before state. The cast is unchecked, so
     * only the MutableState class itself is verified.
     */
    constructor(target: Any?, argument: Any?, extra: Any?, state: MutableState<*>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.argument = argument
        this.extra = extra
        this.state = state as MutableState<Any?>
    }

    override fun invoke() {
        when (caseIndex) {
            // Delete one memory item in the background
            0 -> {
                // Case 0 takes the list from state, while case 1 takes it from argument and puts
                // isSaving in state.
                val memoryList = state as MutableState<List<AiChatApi.MemoryItem>>
                val onError = extra as (String) -> Unit
                val item = argument as AiChatApi.MemoryItem
                (target as CoroutineScope).launch { deleteMemory(item, onError, memoryList) }
            }
            // Clear all memory in the background
            1 -> {
                val memoryList = argument as MutableState<List<AiChatApi.MemoryItem>>
                val onError = extra as (String) -> Unit
                val isSaving = state as MutableState<Boolean>
                (target as CoroutineScope).launch { clearMemory(onError, memoryList, isSaving) }
            }
            // Start playing the given stream URL
            2 -> {
                // A null URL ends the action before any player call, leaving both flags unchanged.
                val streamUrl = target as String? ?: return
                val mediaItem = MediaItem.fromUri(streamUrl)
                val exoPlayer = argument as ExoPlayer
                // Without prepare() the player stays idle. With playWhenReady set, playback starts
                // as soon as the item is buffered.
                exoPlayer.setMediaItem(mediaItem)
                exoPlayer.prepare()
                exoPlayer.playWhenReady = true
                state.value = true
                (extra as MutableState<Any?>).value = true
            }
            // Toggle spatial audio
            3 -> {
                val spatialOn = (argument as State<*>).value as Boolean
                val spatialState = state as MutableState<String>
                // When spatial audio is on, it is switched off right away and the string is
                // cleared. When it is off and the string is "loading", nothing is launched, so
                // repeated taps cannot start a second enable.
                if (spatialOn) {
                    PlayerManager.exitSpatial()
                    spatialState.value = ""
                } else if (spatialState.value != "loading") {
                    val track = extra as Track
                    (target as CoroutineScope).launch { enableSpatialTask(track, spatialState) }
                }
            }
            // Toggle like for the current user and adjust the shown like count
            4 -> {
                // With no signed-in user, neither the like state nor the count changes.
                val userId = AuthManager.currentUserValue?.id ?: return
                val likedState = state as MutableState<Boolean>
                val wasLiked = likedState.value
                likedState.value = !likedState.value
                val likeCount = argument as MutableState<Int>
                // The count changes before the background call: liking adds 1 and unliking
                // subtracts 1, floored at 0. For example, unliking at count 0 gives -1, which is
                // stored as 0.
                val newCount = likeCount.value + if (!likedState.value) -1 else 1
                likeCount.value = if (newCount < 0) 0 else newCount
                val track = extra as Track
                (target as CoroutineScope).launch { toggleLikeCoroutine(track, userId, wasLiked, likedState, likeCount) }
            }
            // Share the track
            5 -> {
                (target as CoroutineScope).launch {
                    // These casts run inside the coroutine, so a wrong type fails there rather
                    // than at the click.
                    shareTrackCoroutine(argument as Track, extra as Context, state as MutableState<Int>)
                }
            }
            6 -> {
                // Camera lambda: Create temp file + FileProvider URI + Launch
                val ctx = target as android.content.Context
                val launcher = argument as LauncherAdapter
                val snapCameraUri = state as MutableState<android.net.Uri?>
                val cameraFlag = extra as MutableState<Boolean>
                // Any exception from the file, the provider lookup or the launch sets cameraFlag
                // to false. If the failure happens before the URI is assigned, snapCameraUri keeps
                // its old value.
                try {
                    val cacheDir = ctx.cacheDir
                    // The fixed name means each capture reuses the same cache file.
                    val cameraFile = java.io.File(cacheDir, "avatar_camera.jpg")
                    // 确保文件存在（供Camera写入）
                    if (cameraFile.exists()) cameraFile.delete()
                    cameraFile.outputStream().close()  // create empty file
                    // The authority must match a FileProvider declared as packageName plus
                    // ".fileprovider"; otherwise this throws and the catch below runs.
                    val uri = androidx.core.content.FileProvider.getUriForFile(
                        ctx, "${ctx.packageName}.fileprovider", cameraFile
                    )
                    snapCameraUri.value = uri
                    launcher.launch(uri)
                } catch (e: Exception) { cameraFlag.value = false; }
            }
            // Open the camera when permitted, otherwise ask for the permission
            7 -> {
                // When permission is granted, the state flag is cleared and the camera callback
                // runs. Otherwise only the permission request is launched.
                if (ContextCompat.checkSelfPermission(target as android.content.Context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    (state as MutableState<Boolean>).value = false; (argument as () -> Unit).invoke()
                } else {
                    (extra as LauncherAdapter).launch(android.Manifest.permission.CAMERA);
                }
            }
            else -> {
                (target as CoroutineScope).launch(
                    block = RunActionCoroutine(argument as Context, state, extra as MutableState<Any?>)
                )
            }
        }
    }

}
