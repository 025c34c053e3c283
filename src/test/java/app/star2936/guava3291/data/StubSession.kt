package app.star2936.guava3291.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.star2936.guava3291.state.AuthManager
import stubserver.StubServer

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
        val end = System.currentTimeMillis() + 5000
        while (!what()) { check(System.currentTimeMillis() < end) { "timed out" }; Thread.sleep(50) }
    }
}
