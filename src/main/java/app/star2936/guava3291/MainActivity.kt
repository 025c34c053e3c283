/*
 * Hosts the main Compose UI and routes track deep links. onCreate sets up logging, handles the
 * launch intent, asks for notification permission on Android 13 and later, registers an audio
 * device listener and a lifecycle observer, and then sets the content. onDestroy removes the
 * listener and cancels the deep-link scope. Deep links that arrive while the activity is alive
 * come through onNewIntent and take the same path as the launch intent.
 */
package app.star2936.guava3291

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.currentComposer
import app.star2936.guava3291.data.LogReporter
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.ui.main.AudioDeviceListener
import app.ui.main.AuthUserCheck
import app.ui.main.MainActivityLambdas
import app.ui.main.MainLifecycleObserver
import app.ui.main.TrackJumpCoroutine

class MainActivity : ComponentActivity() {

    // Scope for the coroutines started from deep links
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Track id from a deep link, kept until the user is logged in
    var pendingTrackId: String? = null

    // Audio device callback, registered in onCreate and removed in onDestroy
    var audioManager: AudioManager? = null
    var deviceCallback: AudioDeviceListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        LogReporter.init(this)
        LogReporter.log("info", "launch", "App 冷启动 v1.1.67")

        // Handle a deep link from the launch intent
        handleIntent(intent)

        // Request POST_NOTIFICATIONS on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100)
            }
        }

        // Register the audio device callback
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val callback = AudioDeviceListener(this)
        deviceCallback = callback
        audioManager?.registerAudioDeviceCallback(callback, null)

        LifecycleHelper.register(MainLifecycleObserver())
        setContent { MainActivityLambdas.mainActivityLambda.invoke(currentComposer, 0) }
    }

    override fun onDestroy() {
        deviceCallback?.let { audioManager?.unregisterAudioDeviceCallback(it) }
        // Cancels any deep-link coroutine still running. Because of the SupervisorJob, one failed
        // launch does not cancel the others before this point.
        scope.cancel()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this link rather than the launch
        // one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onTrimMemory(level: Int) {
        @Suppress("DEPRECATION")
        super.onTrimMemory(level)
        // Every trim level, however mild, is forwarded to PlayerManager.onLowMemory.
        PlayerManager.onLowMemory()
    }

    /**
     * Accepts only URIs whose scheme matches the app's own ignoring case, whose host is "track"
     * and whose last path segment is non-empty; e.g. host track with path /abc yields "abc". With
     * a logged-in user a TrackJumpCoroutine is launched; otherwise the id is stored in
     * pendingTrackId before AuthUserCheck is launched with this activity.
     */
    fun handleIntent(intent: Intent?) {
        val data = intent?.data ?: return
        if (data.scheme?.equals("liuyingmusic", ignoreCase = true) != true) return
        if (data.host != "track") return
        val trackId = data.lastPathSegment ?: return
        if (trackId.isEmpty()) return
        if (AuthManager.currentUserValue != null) {
            scope.launch(block = TrackJumpCoroutine(trackId))
        } else {
            pendingTrackId = trackId
            scope.launch(block = AuthUserCheck(this@MainActivity))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
