/*
 * Robolectric tests that drive the community tab from launch, using AppStart's click, type, swipe
 * and waitFor helpers on semantics nodes. Each test seeds posts or comments straight into
 * StubServer's in-memory store, logs in, and then acts on the screen. Checks look at both the
 * shown texts and the store's records: board ids, likes, follows, comments and uploaded file
 * bytes. Writes from the test go through published or a synchronized block on the store.
 */
package app.community.ui

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import app.star2936.guava3291.AppStart.Companion.all
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.loggedIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.swipe
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.PostCommentRec
import stubserver.PostRec
import stubserver.now
import stubserver.StubServer
import java.io.ByteArrayInputStream

/** The community tab from the app's start: the pages it opens and what they do. */
@RunWith(RobolectricTestRunner::class)
class CommunityFromStartTest {
    /**
     * A getter, so each use reads StubServer.store again rather than one captured when the class
     * was built.
     */
    private val store get() = StubServer.store

    /** Someone else's post in [board], added to the server meanwhile. */
    private fun published(board: String, text: String) = synchronized(store) {
        // Synchronized on the store, so the new id and the list append happen together, as in the
        // other write this class makes.
        PostRec(store.newId("post"), board, "u2", text, emptyList(), null, now()).also { store.posts += it }
    }

    /** Launches, logs in as [email] and opens the community tab, whose list begins with [post], published just before. */
    private fun community(email: String, post: String): MainActivity {
        StubSession.server()
        // The post is seeded before login, so the tab's first load includes it, and waiting for
        // its text shows the list has loaded.
        published("b1", post)
        val activity = loggedIn(email)
        click(activity, "社区")
        waitFor(activity) { post in it }
        return activity
    }

    /**
     * A node counts as clickable when its semantics carry an OnClick action; shows matches a whole
     * Text entry, not a substring.
     */
    private fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
    private fun SemanticsNode.shows(text: String) = config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }

    @Test
    fun aBoardChipListsItsPostsAPullRefreshesThemAndOneIsLiked() {
        val activity = community("community-board@example.com", "别的板块的动态")
        val me = AuthManager.currentUserValue!!.id
        val board = store.boards.last()
        published(board.id, "板块里的新动态")
        // The chip itself (the cards name their board too).
        click(activity, board.name, nodes(activity).filter { it.clickable() && it.shows(board.name) })
        // Both conditions together show the list now holds the chosen board's posts and no longer
        // the post published earlier to b1.
        waitFor(activity) { "板块里的新动态" in it && "别的板块的动态" !in it }
        published(board.id, "刚刚发布的动态")
        // This post is added after the board's list has loaded, so only the pull-to-refresh swipe
        // can bring it in.
        swipe(activity, 0.3f, 0.8f)
        waitFor(activity) { "刚刚发布的动态" in it }
        // Clicking the like button only within this card's subtree keeps the tap off other cards'
        // like buttons.
        val card = nodes(activity).last { n -> n.clickable() && n.all().any { it.shows("刚刚发布的动态") } }
        click(activity, "点赞", card.all())
        val liked = store.posts.single { it.content == "刚刚发布的动态" }
        waitFor(activity) { me in liked.likedBy && "1" in it }
        // The board's few posts end the list with its end row.
        swipe(activity, 0.8f, 0.2f)
        waitFor(activity) { "到底啦" in it }
    }

    @Test
    fun theComposerPublishesThreeOfFourPickedImagesToTheChosenBoard() {
        val activity = community("community-pub@example.com", "发动态之前")
        click(activity, "发动态")
        waitFor(activity) { "选板块" in it }
        click(activity, "取消")
        waitFor(activity) { "发动态之前" in it && "选板块" !in it }
        click(activity, "发动态")
        val board = store.boards.last()
        waitFor(activity) { board.name in it }
        type(activity, 0, "四选三的动态")
        click(activity, board.name)
        // The add tile is the one clickable without text; the picker answers with four images.
        nodes(activity).last { n -> n.clickable() && n.all().none { it.config.getOrNull(SemanticsProperties.Text) != null } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Each of the four URIs gets a two-byte stream whose second byte is its index, so uploaded
        // files can be traced back to their pick order.
        val picked = (0..3).map { Uri.parse("content://media/external/images/media/90$it") }
        picked.forEachIndexed { i, uri -> shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(7, i.toByte()))) }
        // The add tile has started a picker for a result, and its intent is needed to deliver the
        // reply.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        // The first URI starts the ClipData and the other three are added as items, giving a
        // multi-pick result.
        val clip = ClipData.newRawUri(null, picked[0]).apply { picked.drop(1).forEach { addItem(ClipData.Item(it)) } }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent().apply { clipData = clip })
        click(activity, "发布")
        waitFor(activity) { "四选三的动态" in it && "选板块" !in it }
        val rec = store.posts.single { it.content == "四选三的动态" }
        assertEquals(board.id, rec.boardId)
        // Each image's file is looked up by the name after its last slash; second bytes of 0, 1, 2
        // mean the first three picks were kept, in order.
        assertEquals(listOf(0, 1, 2), rec.images.map { store.files.getValue(it.substringAfterLast('/')).bytes[1].toInt() })
    }

    /** Opens [post] and comments [text] on it (nothing for null). */
    private fun openPost(activity: MainActivity, post: String, text: String? = null) {
        waitFor(activity) { post in it }
        click(activity, post)
        waitFor(activity) { "全部评论" in it }
        if (text == null) return
        type(activity, 0, text)
        click(activity, "发送")
        waitFor(activity) { text in it }
    }

    @Test
    fun aCommentsLikeRowFollowsTheServer() {
        val activity = community("community-like@example.com", "等一个赞")
        openPost(activity, "等一个赞", "点个赞")
        // A lambda, so each check looks up the stored comment again and sees its current likes.
        val stored = { store.postComments.single { it.content == "点个赞" } }
        click(activity, "点赞")
        waitFor(activity) { stored().likedBy.size == 1 && "1" in it }
        // Later (the post opened again, the row as the server has it), a second tap takes the like back on
        // the server, and the row's count with it.
        click(activity, "返回")
        openPost(activity, "等一个赞")
        waitFor(activity) { "1" in it }
        click(activity, "点赞")
        // Neither 1 nor 2 may show, so the second tap must remove the like rather than add
        // another.
        waitFor(activity) { stored().likedBy.isEmpty() && "1" !in it && "2" !in it }
        // A tap on the comment starts a reply to its author, keeping what was typed.
        type(activity, 0, "写了一半")
        click(activity, "点个赞")
        click(activity, "发送")
        // Only the @ prefix and the kept text are matched, leaving the author's name between them
        // unchecked.
        waitFor(activity) { store.postComments.any { c -> c.content.startsWith("@") && c.content.endsWith(" 写了一半") } }
    }

    @Test
    fun aCommentersProfilePlaysTheirTrackFollowsThemAndGoesBackToThePost() {
        val post = "有人在听吗"
        val activity = community("community-profile@example.com", post)
        val me = AuthManager.currentUserValue!!.id
        val user = store.users.getValue("u3")
        val commented = store.posts.single { it.content == post }
        // Added after the tab has loaded and written by u3, so the post's page has to fetch this
        // comment when it opens.
        synchronized(store) { store.postComments += PostCommentRec(store.newId("pc"), commented.id, user.id, "我也在听", emptyList(), now()) }
        openPost(activity, post)
        waitFor(activity) { "我也在听" in it }
        // The comment row's avatar (its first clickable) opens the commenter's profile.
        val row = nodes(activity).last { n -> n.clickable() && n.children.any { it.shows("我也在听") } }
        // The action is invoked directly, without a simulated touch, so the avatar is chosen by
        // position rather than by its text.
        row.children.first { it.clickable() }.config[SemanticsActions.OnClick].action!!.invoke()
        val works = store.tracks.values.filter { it.userId == user.id }
        // The works heading has to show the count of this user's tracks in the store, followed by
        // a space.
        waitFor(activity) { user.name in it && it.any { t -> t.startsWith("作品 ${works.size} ") } && works.all { w -> w.title in it } }
        click(activity, works[0].title)
        // This is checked right after the click, with no wait, so the player's current track must
        // already be set.
        assertEquals(works[0].id, PlayerManager.current?.id)
        click(activity, "关注")
        waitFor(activity) { "已关注" in it && user.id in store.follows[me].orEmpty() }
        click(activity, "已关注")
        waitFor(activity) { "关注" in it && user.id !in store.follows[me].orEmpty() }
        click(activity, "返回")
        // Back returns to the post's page with its comments, not to the tab's list.
        waitFor(activity) { post in it && "全部评论" in it }
    }
}
