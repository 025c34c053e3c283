/*
 * Shares a track through the system chooser using its title and, when one is available, a share
 * link. It then reports the share behaviour and stores the returned share count in betaConfig.
 */
package app.ui.lambdas

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Track

/** Share track coroutine. */
internal suspend fun shareTrackCoroutine(
    track: Track,
    context: Context,
    betaConfig: MutableState<Int>,
) {
    val url = Api.shareLink(track.id)
    // When the link is null, the text holds only the title line.
    val shareText = "《${track.title}》@SampleTunes${if (url != null) "\n$url" else ""}"
    val intent = Intent("android.intent.action.SEND")
    intent.setType("text/plain")
    intent.putExtra("android.intent.extra.TEXT", shareText)
    // Failing to start the chooser, for example when no activity matches, is swallowed so that the
    // reporting below still runs.
    try {
        context.startActivity(Intent.createChooser(intent, "分享歌曲"))
    } catch (_: Throwable) { }
    Api.reportBehavior(
        listOf(BehaviorEvent(track.id, "share")),
    )
    val shares = Api.reportShare(track.id)
    // Only positive counts overwrite the state, so a reply of zero keeps the value already shown.
    if (shares > 0) betaConfig.value = shares
}
