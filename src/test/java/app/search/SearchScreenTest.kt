package app.search

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.Library
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** Search from the app's start (Discover's search button): search, play a result, the history recorded, shown and cleared. */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Test
    fun searchPlaysAResultAndKeepsTheHistory() {
        val activity = loggedIn("search@t.example")
        click(activity, "发现")
        click(activity, "搜索")
        val track = StubServer.store.tracks.values.last()
        type(activity, 0, track.title)
        // The keyboard's search key.
        nodes(activity).first { it.config.getOrNull(SemanticsActions.OnImeAction) != null }.config[SemanticsActions.OnImeAction].action!!()
        AppStart.step()
        waitFor(activity) { track.title in it }
        val plays = track.playCount
        click(activity, track.title)
        waitFor(activity) { Library.searchContext.value == track.title && track.playCount > plays }
        // Opened again, the page shows the history the server recorded; clearing it clears the server's.
        val me = AuthManager.currentUser.value!!.id
        click(activity, "返回")
        click(activity, "搜索")
        waitFor(activity) { "搜索历史" in it && track.title in it && StubServer.store.searchHistory[me] == listOf(track.title) }
        click(activity, "清空")
        waitFor(activity) { "搜索历史" !in it && StubServer.store.searchHistory[me] == null }
    }
}
