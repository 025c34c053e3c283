package app.ui.main

import androidx.compose.runtime.State
import app.star2936.guava3291.FullScreenLyricActivity
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.PlayerManager
import app.stem.StemPlayer
import coil.compose.AsyncImagePainter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import login.LoginLaunchBlock

// Runs one of several small actions, chosen by [kind], against [obj].
class DispatchingAction(val obj: Any, val kind: Int) : () -> Any? {
    /**
     * Each branch casts obj to the type its kind expects, so a mismatch throws ClassCastException.
     * Kind 6 and the decoder (any kind outside 0 to 7) are DispatchingActionLibraryKinds; here they return Unit.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                (obj as FullScreenLyricActivity).finish()
                return Unit
            }
            1 -> {
                (obj as CoroutineScope).launch(block = LoginLaunchBlock(2, null))
                return Unit
            }
            // The State's value must be a List. Its size is returned boxed.
            2 -> return ((obj as State<*>).value as List<*>).size
            3 -> {
                val userId = (obj as Track).userId
                // A track without a user id does nothing.
                if (userId != null) {
                    AppRouter.navigateToUserProfile(userId)
                }
                return Unit
            }
            4 -> return PlayerManager.handleStemPlayer(obj as StemPlayer)
            5 -> {
                val fromUserId = (obj as Notification).fromUserId
                // A notification without a sender id does nothing.
                if (fromUserId != null) {
                    AppRouter.navigateToUserProfile(fromUserId)
                }
                return Unit
            }
            7 -> return (obj as AsyncImagePainter).request
            else -> return Unit
        }
    }
}
