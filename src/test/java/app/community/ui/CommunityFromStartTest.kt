package app.community.ui

import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.MotionEvent
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import stubserver.PostRec
import stubserver.now
import stubserver.StubServer

/** The community tab from the app's start: the pages it opens and what they do. */
@RunWith(RobolectricTestRunner::class)
class CommunityFromStartTest {
    private val post = "今天的推荐歌单已更新，来看看有没有你喜欢的。"

    /** Launches, logs in as [email] and opens the community tab with its posts. */
    private fun community(email: String): MainActivity {
        val activity = launch().get()
        waitFor(activity) { "登录 / 注册" in it }
        logIn(activity, email)
        waitFor(activity) { "社区" in it }
        click(activity, "社区")
        waitFor(activity) { post in it }
        return activity
    }

    @Test
    fun detailAndComposerGoBackToTheList() {
        val activity = community("community-back@example.com")
        click(activity, post)
        waitFor(activity) { "全部评论" in it }
        click(activity, "返回")
        waitFor(activity) { post in it && "全部评论" !in it }
        click(activity, "发动态")
        waitFor(activity) { "选板块" in it }
        click(activity, "取消")
        waitFor(activity) { post in it && "选板块" !in it }
    }

    @Test
    fun aPullAtTheTopShowsAPostJustPublished() {
        val activity = community("community-pull@example.com")
        // Someone else publishes meanwhile.
        synchronized(StubServer.store) { StubServer.store.posts += PostRec(StubServer.store.newId("post"), "b1", "u2", "刚刚发布的动态", emptyList(), null, now()) }
        // A finger drags the list down from its first post by 240 px (half of it counts, past the 80 dp threshold) and lets go.
        val start = SystemClock.uptimeMillis()
        for (i in 0..20) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 20 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, 160f, 150f + i * 12f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        waitFor(activity) { "刚刚发布的动态" in it }
    }

    /** Opens the post and comments [text] on it (nothing for null). */
    private fun openPost(activity: MainActivity, text: String? = null) {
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
        val activity = community("community-like@example.com")
        openPost(activity, "点个赞")
        val stored = { StubServer.store.postComments.single { it.content == "点个赞" } }
        click(activity, "点赞")
        waitFor(activity) { stored().likedBy.size == 1 && "1" in it }
        // Later (the post opened again, the row as the server has it), a second tap takes the like back on
        // the server, and the row's count with it.
        click(activity, "返回")
        openPost(activity)
        waitFor(activity) { "1" in it }
        click(activity, "点赞")
        waitFor(activity) { stored().likedBy.isEmpty() && "1" !in it && "2" !in it }
    }

    @Test
    fun aCommentersProfileGoesBackToThePost() {
        val activity = community("community-profile@example.com")
        openPost(activity, "我来了")
        // The comment row's avatar (its first clickable) opens the commenter's profile.
        val row = nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "我来了" } } }
        row.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { it.any { t -> t.startsWith("作品 ") } }
        click(activity, "返回")
        waitFor(activity) { post in it && "全部评论" in it }
    }
}
