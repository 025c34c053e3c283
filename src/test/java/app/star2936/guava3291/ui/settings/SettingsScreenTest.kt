package app.star2936.guava3291.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.star2936.guava3291.AppStart.Companion.all
import app.star2936.guava3291.AppStart.Companion.click
import app.star2936.guava3291.AppStart.Companion.launch
import app.star2936.guava3291.AppStart.Companion.logIn
import app.star2936.guava3291.AppStart.Companion.nodes
import app.star2936.guava3291.AppStart.Companion.texts
import app.star2936.guava3291.AppStart.Companion.type
import app.star2936.guava3291.AppStart.Companion.waitFor
import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.VisualizationSettings
import coil.Coil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.text
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** The settings page and the pages and sheets it opens, from the app's start: account, profile, verification. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /** Logs in as [email] (on the login screen) and opens the settings page from the mine tab. */
    private fun settings(activity: MainActivity, email: String): MainActivity {
        logIn(activity, email)
        waitFor(activity) { "我的" in it }
        click(activity, "我的")
        waitFor(activity) { "作品" in it }
        click(activity, "设置")
        waitFor(activity) { "波形进度条" in it }
        return activity
    }

    private fun settings(email: String) = launch().get().also { a -> waitFor(a) { "登录 / 注册" in it } }.let { settings(it, email) }

    /** Opens the profile page from the settings page and waits for its name field to hold the server's name; returns that user. */
    private fun profilePage(activity: MainActivity) = StubServer.store.users.getValue(AuthManager.currentUserValue!!.id).also { me ->
        click(activity, "修改用户信息")
        waitFor(activity) { nodes(activity).any { n -> n.config.getOrNull(SemanticsProperties.EditableText)?.text == me.name } }
    }

    /** The controls that show no text: a page's back button first, then an image to pick. */
    private fun blank(activity: MainActivity) = nodes(activity).filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
        n.config.getOrNull(SemanticsActions.SetText) == null && n.all().none { it.config.getOrNull(SemanticsProperties.Text) != null } }

    @Test
    fun anAddedAccountIsSwitchedBackToRestoredAndLoggedOut() {
        val activity = settings("switch-a@example.com")
        val first = AuthManager.currentUserValue!!
        click(activity, "切换账号")
        waitFor(activity) { "添加账号" in it }
        click(activity, "添加账号")
        waitFor(activity) { "登录 / 注册" in it }
        settings(activity, "switch-b@example.com")
        click(activity, "切换账号")
        waitFor(activity) { "账号 ${first.account}" in it }
        click(activity, "账号 ${first.account}")
        // The switched account's splash check shows the loading screen, then a new main screen on the mine tab; a server
        // that answers before the next frame leaves the settings page in place.
        waitFor(activity) { AuthManager.currentUserValue?.id == first.id && "添加账号" !in it && "让好音乐如流萤般点亮夜晚" !in it && ("退出登录" in it || "获赞" in it) }
        if ("退出登录" !in texts(activity)) click(activity, "设置")
        waitFor(activity) { "退出登录" in it }
        // A restart's init reads the switched session back from the stored preferences.
        AuthManager.setCurrentUserValue(null)
        AuthManager.init(activity)
        assertEquals(first.id, AuthManager.currentUserValue?.id)
        click(activity, "退出登录")
        click(activity, "退出")
        // Its push socket closes with it.
        waitFor(activity) { "登录 / 注册" in it && AuthManager.currentUserValue == null && !StubServer.online(first.id) }
        // Back on the login screen, a sent code starts the resend countdown.
        type(activity, 0, "switch-a@example.com")
        click(activity, "获取验证码")
        waitFor(activity) { "58s" in it && "获取验证码" !in it }
    }

    @Test
    fun theNextAccountStaysItsOwnAfterAnEditedProfileAndALostSession() {
        val activity = settings("profile-a@example.com")
        val a = profilePage(activity)
        type(activity, 0, "甲的新名字")
        click(activity, "保存")
        waitFor(activity) { NotificationBus.lastDataEvent.value?.user?.name == "甲的新名字" }
        // The server forgets A's token: the next call's 401 ends the session, and its push socket with it.
        synchronized(StubServer.store) { StubServer.store.tokens.values.removeAll { it == a.id } }
        blank(activity).first().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { "登录 / 注册" in it && !StubServer.online(a.id) }
        logIn(activity, "profile-b@example.com")
        waitFor(activity) { "我的" in it }
        click(activity, "我的")
        val b = synchronized(StubServer.store) { StubServer.store.users.values.first { it.email == "profile-b@example.com" } }
        waitFor(activity) { b.name in it && StubServer.online(b.id) }
        assertEquals(listOf(b.id, b.name), AuthManager.currentUserValue!!.let { listOf(it.id, it.name) })
    }

    @Test
    fun profileEditWithAnAvatarAndAPasswordChangeReachTheServer() {
        val activity = settings("profile-edit@example.com")
        val me = profilePage(activity)
        // The system picker answers with a PNG; the page reads it whole.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val picked = ByteArrayInputStream(png)
        val uri = Uri.parse("content://media/avatar.png")
        shadowOf(activity.contentResolver).registerInputStream(uri, picked)
        blank(activity).last().config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        waitFor(activity) { picked.available() == 0 }
        type(activity, 0, " 改过的名字 ")
        click(activity, "保存")
        waitFor(activity) { "修改密码" in it && me.name == "改过的名字" }
        assertEquals(png.size, StubServer.store.files.getValue(me.avatar!!).bytes.size)
        click(activity, "修改密码")
        waitFor(activity) { "确认新密码" in it }
        for ((i, v) in listOf("old-one", "newpass1", "newpass1").withIndex()) type(activity, i, v)
        click(activity, "确认修改")
        waitFor(activity) { "修改用户信息" in it && me.password == "newpass1" }
    }

    @Test
    fun theVerificationSheetSubmitsTheChosenCategory() {
        val activity = settings("verify@example.com")
        val category = (StubServer.store.seed["verifyCategories"] as JsonArray).map { it as JsonObject }.first { it["level2"].text() != "" }
        click(activity, "认证申请")
        waitFor(activity) { category["level1"].text() in it }
        click(activity, category["level1"].text()!!)
        waitFor(activity) { category["level2"].text() in it }
        click(activity, category["level2"].text()!!)
        type(activity, 1, "我是乐队主唱")
        click(activity, "提交申请")
        waitFor(activity) { "申请已提交" in it }
        assertEquals(mapOf("level1" to category["level1"].text(), "level2" to category["level2"].text(), "tags" to "", "reason" to "我是乐队主唱", "status" to "pending"),
            StubServer.store.verifyRequests[AuthManager.currentUserValue!!.id])
    }

    @Test
    fun theWaveformToggleClearCacheAboutAndAnnouncementsWork() {
        val activity = settings("settings-page@example.com")
        val waveform = VisualizationSettings.waveformBarEnabled.value
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { VisualizationSettings.waveformBarEnabled.value != waveform }
        // The images the pages loaded (the avatar, covers) sit in the image loader's memory cache until it is cleared.
        val images = Coil.imageLoader(activity).memoryCache!!
        waitFor(activity) { images.size > 0 }
        click(activity, "清理缓存")
        waitFor(activity) { ShadowToast.getTextOfLatestToast() == "缓存已清理" }
        assertEquals(0, images.size)
        // The contact entries come from the server's site-config; the e-mail one opens the mail app.
        val email = (StubServer.store.seed["siteConfig"] as JsonObject)["about_email"].text()
        click(activity, "关于我们")
        waitFor(activity) { "邮箱  $email" in it }
        click(activity, "邮箱  $email")
        assertEquals("mailto:$email", shadowOf(activity.application).nextStartedActivity.dataString)
        blank(activity).first().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { "公告" in it }
        click(activity, "公告")
        waitFor(activity) { StubServer.store.official.maxBy { m -> m.created }.content in it }
        // Back from the announcements is the settings page they were opened from.
        blank(activity).first().config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(activity) { "清理缓存" in it }
    }
}
