/*
 * Factory lambda over one ExoPlayer. Kind 0 ignores its argument and returns
 * DisposableHandler(player, 0). Any other kind takes a Context and builds a PlayerView bound to
 * that player.
 */
package app.community.ui

import android.content.Context
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class VideoPlayerLambda(val player: ExoPlayer, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> DisposableHandler(player, 0)
            else -> {
                // The argument must be a Context in this branch.
                val view = PlayerView(arg as Context)
                view.player = player
                view.useController = true
                // Fit mode scales the video to lie within the view, keeping its aspect ratio.
                view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                view
            }
        }
    }
}
