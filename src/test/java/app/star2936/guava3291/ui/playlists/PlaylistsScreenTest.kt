/*
 * Creates a playlist through the mine page's dialog, then fills it by writing straight into the
 * stub store under its lock. It then checks that the screen, the player and the store all follow:
 * opening the playlist lists the track, tapping the track plays it as a finite list and raises its
 * play count, and removing it empties the store's list and shows a toast.
 */
package app.star2936.guava3291.ui.playlists

import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.dialogNodes
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Playlists from the app's start (Mine's "我的歌单"): create, open, play, remove a track. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsScreenTest {

    @Test
    fun createdPlaylistOpensPlaysAndLosesTheRemovedTrack() {
        val activity = loggedIn("lists@t.example")
        click(activity, "我的")
        click(activity, "我的歌单")
        click(activity, "新建歌单")
        type(activity, 0, "通勤路上", dialogNodes())
        click(activity, "创建", dialogNodes())
        waitFor(activity) { "通勤路上" in it && "0 首" in it }
        val me = AuthManager.currentUser.value!!.id
        // single fails if a playlist with this name exists more than once for the user or not at
        // all.
        val playlist = StubServer.store.playlists.values.single { it.userId == me && it.name == "通勤路上" }
        // A track added elsewhere (the player card's add-to-playlist sheet) is on the server.
        val track = StubServer.store.tracks.values.first()
        synchronized(StubServer.store) { playlist.trackIds += track.id }
        click(activity, "通勤路上")
        waitFor(activity) { track.title in it }
        // The count is read before the tap, so the wait below needs a fresh play report.
        val plays = track.playCount
        click(activity, track.title)
        waitFor(activity) { PlayerManager.finiteLoopList.value && track.playCount > plays }
        click(activity, "移除")
        waitFor(activity) { track.title !in it && playlist.trackIds.isEmpty() && ShadowToast.getTextOfLatestToast() == "已移除" }
    }
}
