package app.star2936.guava3291

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioTrack
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.star2936.guava3291.data.StubSession
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): starts the stubs/ server, points the app's server setting at it,
 * launches MainActivity under Robolectric (behind MusicApplication's guard: a plain Application,
 * then the same init steps) and saves what the app shows to target/app-start.png.
 * The companion is the start harness the shell tests share.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The texts of each layout pass, from the first one on.
        val shown = mutableListOf<List<String>>()
        val activity = launch { a -> a.window.decorView.viewTreeObserver.addOnGlobalLayoutListener { shown += texts(a) } }.get()
        waitFor(activity) { "登录 / 注册" in it }
        // Splash first (its tag line), then the login screen once the splash ad check is done.
        assertTrue(shown.toString(), shown.first().contains("让好音乐如流萤般点亮夜晚"))
        screenshot(activity, File("target/app-start.png"))
    }

    companion object {
        private var last: ActivityController<MainActivity>? = null

        /** Launches MainActivity (with [intent] if given) after the shared init. */
        fun launch(intent: Intent? = null, beforeStart: (MainActivity) -> Unit = {}): ActivityController<MainActivity> {
            // Nothing an earlier test started plays or loads on into this launch: a playing track's progress, or a
            // loading one's buffering bar, keeps frames coming, and idling the looper then never ends. A stop alone would
            // keep a playing track's wish to play, and the track that a test loads paused would play.
            runCatching { PlayerManager.player.run { pause(); stop() } }
            PlayerManager.isPlaying.value = false
            // The earlier launch's screen goes: its compositions share the main thread's frame clock, and an endless
            // animation on it (a buffering bar) would keep frames coming into this one. A window of it that waited for a
            // layout pass (a sheet) lost that pass's barrier when Robolectric emptied the looper's queue after the test:
            // its detach is not to remove the barrier again.
            last?.get()?.let { old ->
                val global = old.windowManager.javaClass.getDeclaredField("mGlobal").apply { isAccessible = true }.get(old.windowManager)
                for (root in global.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(global) as List<*>)
                    root!!.javaClass.getDeclaredField("mTraversalScheduled").apply { isAccessible = true }.setBoolean(root, false)
                ((findRoot(old.window.decorView) as? View)?.parent as? AbstractComposeView)?.disposeComposition()
            }
            StubSession.server()
            FakeAndroidKeyStore.install()
            // Robolectric installs no manifest provider: install androidx.startup's, as the system does before the
            // Application's onCreate. Its start-up (ProcessLifecycleOwner attached to the Application, counting its
            // activities) runs once per process, and an earlier test in this JVM left it done for its own Application:
            // start from a fresh process's state.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            val owner = ProcessLifecycleOwner.get()
            for ((f, v) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner)))
                ProcessLifecycleOwner::class.java.getDeclaredField(f).apply { isAccessible = true }.set(owner, v)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            MusicApplication.initAfterGuard(RuntimeEnvironment.getApplication() as Application)
            // Each launch starts as a fresh install: no session left from an earlier test in this JVM.
            AuthManager.logout()
            // Compose's process-wide UI dispatcher (global snapshot notifications run on it) keeps a "dispatch
            // posted" flag whose message Robolectric dropped with the last test's looper queue: clear it, post again.
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            for (f in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
                AndroidUiDispatcher::class.java.getDeclaredField(f).apply { isAccessible = true }.setBoolean(main, false)
            main.dispatch(EmptyCoroutineContext, Runnable {})
            val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)
            last = controller
            controller.create()
            beforeStart(controller.get())
            controller.start().postCreate(null).resume().visible()
            step()
            return controller
        }

        /** Sends a code to [email] and logs in with the code the server generated for it. */
        fun logIn(activity: MainActivity, email: String) {
            type(activity, 0, email)
            click(activity, "获取验证码")
            val end = System.currentTimeMillis() + 10_000
            while (StubServer.store.emailCodes[email] == null && System.currentTimeMillis() < end) Thread.sleep(50)
            val code = StubServer.store.emailCodes[email]?.first ?: error("server made no code for $email")
            type(activity, 1, code)
            click(activity, "登录 / 注册")
        }

        /** Launches the app, logs in as [email] and waits for the main screen's tabs. */
        fun loggedIn(email: String): MainActivity = launch().get().also { a ->
            waitFor(a) { "登录 / 注册" in it }
            logIn(a, email)
            waitFor(a) { "我的" in it }
        }

        /** Runs the main looper 100 ms on (frames included). */
        fun step() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

        private fun findRoot(v: View): ViewRootForTest? {
            if (v is ViewRootForTest) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) findRoot(v.getChildAt(i))?.let { return it }
            return null
        }

        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

        /**
         * The semantics nodes of each window of [activity]: its own, then the dialogs and sheets shown over it. Each is
         * measured and laid out first: a change inside a fixed-size parent only asks for a draw, which the headless
         * window never makes.
         */
        @OptIn(ExperimentalComposeUiApi::class)
        fun nodes(activity: MainActivity): List<SemanticsNode> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            @Suppress("UNCHECKED_CAST")
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<View>
            return (listOf(activity.window.decorView) + views.filter { v -> generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } })
                .distinct().flatMap { findRoot(it)?.apply { measureAndLayoutForTest() }?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty() }
        }

        fun texts(activity: MainActivity): List<String> = nodes(activity)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        /** The texts of the dialog shown last (the update check), empty if none. */
        fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?.let { findRoot(it) }?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        /** The semantics nodes of the dialog shown last (a history, memory or create dialog), empty if none; for [click] and [type]. */
        @OptIn(ExperimentalComposeUiApi::class)
        fun dialogNodes(): List<SemanticsNode> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?.let { findRoot(it) }?.also { it.measureAndLayoutForTest() }?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()

        /** Drags a finger down the middle of the screen from [from] to [to] (fractions of its height): a pull, a page turn. */
        fun swipe(activity: MainActivity, from: Float, to: Float) {
            val v = findRoot(activity.window.decorView)!!.view
            val t0 = SystemClock.uptimeMillis()
            for (i in 0..11) {
                val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, v.width / 2f, v.height * (from + (to - from) * i / 11), 0).apply { v.dispatchTouchEvent(this); recycle() }
                // The gesture's coroutines take each event on the main looper.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            }
        }

        /** Idles the main looper while the app's IO work runs, until [cond] holds for the shown texts. */
        fun waitFor(activity: MainActivity, timeoutMs: Long = 15_000, cond: (List<String>) -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                step()
                val t = texts(activity)
                // Under the server's lock: its handlers change the store's lists on their own threads.
                if (synchronized(StubServer.store) { cond(t) }) return
                if (System.currentTimeMillis() > end) throw AssertionError("timed out; screen shows $t")
                Thread.sleep(50)
            }
        }

        /** Clicks the node that shows [text] or has it as its description (or whose merged subtree does). */
        fun click(activity: MainActivity, text: String, shown: List<SemanticsNode> = nodes(activity)) {
            // The deepest clickable node whose subtree shows the text.
            val node = shown.last { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null && n.all().any { c ->
                    c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                        text in c.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
                }
            }
            node.config[SemanticsActions.OnClick].action!!.invoke()
            step()
        }

        /** Taps [activity]'s window at ([x], [y]) px, as a finger does. */
        fun tap(activity: MainActivity, x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            step()
        }

        /** Types [value] into the [index]-th text field. */
        fun type(activity: MainActivity, index: Int, value: String, shown: List<SemanticsNode> = nodes(activity)) {
            val field = shown.filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
            step()
        }

        fun screenshot(activity: MainActivity, file: File) {
            val v = activity.window.decorView
            val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot ${v.width}x${v.height} -> $file")
        }
    }
}

/**
 * Robolectric's audio track counts every frame written as played, so a track can run to its end as fast as it
 * loads until the player starts timing it, and a started stream races through its queue: here the frames play out
 * as the time while it plays allows. robolectric.properties gives it to every test.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var playedNanos = 0L
    private var playingSince = 0L

    @Implementation
    override fun getPlaybackHeadPosition(): Int {
        val now = System.nanoTime()
        if (playingSince != 0L) playedNanos += now - playingSince
        playingSince = if (track.playState == AudioTrack.PLAYSTATE_PLAYING) now else 0L
        return minOf(super.getPlaybackHeadPosition().toLong(), playedNanos * track.sampleRate / 1_000_000_000).toInt()
    }

    @Implementation
    override fun flush() { super.flush(); playedNanos = 0 }
}
