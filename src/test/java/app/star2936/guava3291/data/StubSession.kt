package app.star2936.guava3291.data

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.Job
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** Starts the stand-in server (once per sandbox), points the app's address setting at it and gives AuthManager its preferences. */
object StubSession {
    fun start() {
        server()
        // AuthManager.init builds EncryptedSharedPreferences on the AndroidKeyStore, which Robolectric lacks:
        // hand it plain preferences instead
        AuthManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }
            .set(null, ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("auth_session", 0))
    }

    /** Starts the stub server (one port per JVM: StubServer.start returns the running one) and sets `liuying.server` before Api reads it. */
    fun server(): Int {
        val port = StubServer.start()
        System.setProperty(Api.SERVER_SETTING, "http://127.0.0.1:$port/")
        return port
    }

    /** Logs in by e-mail code, reading the code the server generated from its state (where the mail would go). */
    suspend fun loginByCode(email: String): User {
        Api.sendEmailCode(email)
        AuthManager.loginEmail(email, StubServer.store.emailCodes.getValue(email).first)
        return AuthManager.currentUserValue!!
    }

    fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(50) }
    }

    /** Waits on the player: its thread runs on Robolectric's clock, which only moves while the main looper idles for a time. */
    fun waitForPlayer(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10)
        }
    }

    /** A silent 16-bit mono WAV of [seconds] in [f], for the player to play as a local file. */
    fun silentWav(f: File, seconds: Int = 20): File {
        val rate = 44100
        val n = rate * seconds
        RandomAccessFile(f, "rw").use { out ->
            out.setLength(0)
            val bb = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
            bb.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVE".toByteArray())
            bb.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            bb.put("data".toByteArray()).putInt(n * 2)
            out.write(bb.array())
        }
        return f
    }

    /** The screen tests' rule: the session, and ComponentActivity registered for [compose] to launch. */
    fun around(compose: TestRule): RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            start()
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    /** Nothing a test started on the player (history writes, prefetches) may run on into the next test. */
    fun stopPlayer() {
        PlayerManager.scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
        runCatching { PlayerManager.player.release() }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
