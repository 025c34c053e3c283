/*
 * Opens a full-screen lyric screen for the track named by the "trackId" extra and closes itself
 * when no track resolves. Every finish, including the screen's close callback, plays a slide
 * transition.
 */
package app.star2936.guava3291

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import app.star2936.guava3291.state.PlayerManager

class FullScreenLyricActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val trackId = intent.getStringExtra("trackId")
        if (trackId == null) { finish(); return }
        // Looks for a matching id in the queue first; otherwise it uses the current track, even
        // when that track has a different id; with neither, the activity finishes.
        val track = PlayerManager.queue.value.find { it.id == trackId } ?: PlayerManager.current ?: run { finish(); return }
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = Color(0xFF52C41A))) {
                FullScreenLyricScreen(track) { finish() }
            }
        }
    }

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
    }
}
