package app.community.ui

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Track
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

/**
 * The two constructors fill the same fields with different types. kind records which constructor
 * ran, and invoke casts each field back to match. (Kind 0, the post detail list, was merged into
 * this class by R8 from the community detail screen: it stands in DetailListContentLambda.kt.)
 */
class DetailContentLambda : Function1<Any?, Any?> {
    val kind: Int
    val player: Any
    val extra: Any
    val state: MutableState<*>
    val source: Any
    val scope: CoroutineScope
    val flag: MutableState<*>
    val busy: Serializable
    val message: MutableState<*>

    constructor(
        handler: Handler,
        prefs: SharedPreferences,
        state: MutableState<*>,
        track: Track,
        scope: CoroutineScope,
        flag: MutableState<*>,
        sent: AtomicBoolean,
        message: MutableState<*>,
    ) {
        // For kind 1, player holds the Handler, extra the prefs, source the track and busy the
        // sent flag.
        kind = 1
        player = handler
        extra = prefs
        this.state = state
        source = track
        this.scope = scope
        this.flag = flag
        busy = sent
        this.message = message
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            else  -> {
                val jsonData = arg as String
                val prefs = extra as SharedPreferences
                val track = source as Track
                val sent = busy as AtomicBoolean
                // On the main thread this is called directly. From any other thread it is posted
                // to the Handler, so it runs later and invoke returns first.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    app.star2936.guava3291.handleFoliaMessage(scope, prefs, state, flag, message, track, jsonData, sent)
                } else {
                    (player as Handler).post {
                        app.star2936.guava3291.handleFoliaMessage(scope, prefs, state, flag, message, track, jsonData, sent)
                    }
                }
            }
        }
        return Unit
    }
}
