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
import org.robolectric.RobolectricTestRunner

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
    fun aCommentersProfileGoesBackToThePost() {
        val activity = community("community-profile@example.com")
        click(activity, post)
        waitFor(activity) { "全部评论" in it }
        type(activity, 0, "我来了")
        click(activity, "发送")
        waitFor(activity) { "我来了" in it }
        // The comment row's avatar (its first clickable) opens the commenter's profile.
        val row = nodes(activity).last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "我来了" } } }
        row.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { it.any { t -> t.startsWith("作品 ") } }
        click(activity, "返回")
        waitFor(activity) { "全部评论" in it && "我来了" in it }
    }
}
