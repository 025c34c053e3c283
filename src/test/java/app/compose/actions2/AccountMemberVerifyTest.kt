package app.compose.actions2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import jaldero.ToggleAgreementAction
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountMemberVerifyTest {
    private val ctx: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() = StubSession.start()

    @Test
    fun profileEditWithAvatarReachesTheServerAndShowsAfterARestart() = runBlocking {
        val me = StubSession.loginByCode("x5-profile@x")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        var saved = false
        saveProfile({ saved = true }, mutableStateOf(" 改过的名字 "), mutableStateOf("女"), mutableStateOf("21"), mutableStateOf("签名"), mutableStateOf(png), mutableStateOf(true))
        assertTrue(saved)
        assertEquals("改过的名字", Api.fetchUserProfile(me.id).name)
        assertNotNull(StubServer.store.users.getValue(me.id).avatar)
        // restart: the session is read back from the stored preferences
        AuthManager.setCurrentUserValue(null)
        AuthManager::class.java.getDeclaredMethod("restore").apply { isAccessible = true }.invoke(AuthManager)
        assertEquals("改过的名字", AuthManager.currentUserValue?.name)
    }

    @Test
    fun changedPasswordLogsIn() {
        val me = runBlocking { StubSession.loginByCode("x5-password@x") }
        val ok = mutableStateOf<String?>(null)
        var back = false
        runBlocking {
            PasswordChangeAction(this, mutableStateOf("whatever"), mutableStateOf(null), ok, mutableStateOf("newpass1"), mutableStateOf("newpass1"), mutableStateOf(false), { back = true }).invoke()
        }
        assertEquals("密码修改成功", ok.value)
        assertTrue(back)
        assertEquals(me.id, runBlocking { Api.login(me.account, "newpass1") }.id)
    }

    @Test
    fun memberCentreShowsPricesNeedsTheAgreementAndPayAnswersUnpaid() {
        runBlocking { StubSession.loginByCode("x5-member@x") }
        val pricing = mutableStateOf(Api.MemberPricing())
        runBlocking { MemberPricingLoader(pricing).invoke(this) }
        assertEquals(runBlocking { Api.memberPricing() }.price("vip", "year"), pricing.value.price("vip", "year"), 0.0)
        assertTrue(pricing.value.price("vip", "year") > 0)
        val agreed = mutableStateOf(false)
        val message = mutableStateOf<String?>(null)
        val busy = mutableStateOf(false)
        runBlocking { ToggleAgreementAction(this, agreed, message, busy, ctx, mutableStateOf("vip"), mutableStateOf("year")).invoke() }
        assertEquals("请先阅读并同意《会员服务协议》", message.value)
        agreed.value = true
        runBlocking { ToggleAgreementAction(this, agreed, message, busy, ctx, mutableStateOf("vip"), mutableStateOf("year")).invoke() }
        // the billing stand-in creates no order: the unpaid path shows the server's note, no browser opens
        assertEquals("支付暂未开放", message.value)
        assertFalse(busy.value)
        assertTrue(AuthManager.currentUserValue?.member.isNullOrEmpty())
    }

    @Test
    fun aboutComesFromSiteConfig() {
        val website = mutableStateOf("")
        val email = mutableStateOf("")
        runBlocking { loadAboutInfo(website, email, mutableStateOf(""), mutableStateOf("")) }
        val config = runBlocking { Api.siteConfig() }
        assertEquals(config.getValue("about_website").substringAfter("://"), website.value)
        assertEquals(config.getValue("about_email"), email.value)
    }
}
