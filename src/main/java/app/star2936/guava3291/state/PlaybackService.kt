/*
 * Runs a foreground media service that exposes the shared PlayerManager player through a
 * MediaSession and keeps one ongoing notification in step with it. onCreate registers an
 * audio-becoming-noisy receiver, creates the notification channel and posts a placeholder
 * foreground notification. It then builds the session and attaches a player listener whose four
 * callbacks all funnel into updateNotification. That method rebuilds the notification, runs a
 * five-second progress loop while playing, and may fetch cover art on a background thread. The
 * notification's buttons send intents back to onStartCommand, which maps them to PlayerManager
 * calls. onDestroy unregisters the receiver, cancels the coroutines and releases the session.
 */
package app.star2936.guava3291.state

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat as MediaNotificationCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.net.URL

import kotlin.math.max

class PlaybackService : MediaSessionService() {
    companion object {
        /**
         * These action strings are set on the notification button intents and matched again in
         * onStartCommand.
         */
        const val ACTION_PREV = "app.star2936.guava3291.action.PREV"
        const val ACTION_TOGGLE = "app.star2936.guava3291.action.TOGGLE"
        const val ACTION_NEXT = "app.star2936.guava3291.action.NEXT"
    }

    /**
     * One id is shared by startForeground and every notify call, so each update replaces the same
     * notification.
     */
    private val notificationId = 1000
    private val channelId = "music_playback"
    private var mediaSession: MediaSession? = null

    /**
     * Main dispatcher keeps the progress loop and cover application on the main thread; the scope
     * is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var progressJob: Job? = null
    /**
     * Last builder made by updateNotification; updateProgress and the cover loader change it and
     * re-post it, keeping title and actions intact.
     */
    private var currentNotificationBuilder: NotificationCompat.Builder? = null
    /**
     * Id of the track the notification currently shows, compared by the cover loader before
     * applying a downloaded image.
     */
    private var notifTrackId: String? = null
    private var becomingNoisyReceiver: BroadcastReceiver? = null

    /**
     * Registered in onCreate only after mediaSession exists, because updateNotification returns
     * early without a session.
     */
    private val listener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = updateNotification()
        override fun onIsPlayingChanged(isPlaying: Boolean) = updateNotification()
        override fun onPlaybackStateChanged(state: Int) = updateNotification()
        override fun onMediaMetadataChanged(metadata: MediaMetadata) = updateNotification()
    }

    override fun onCreate() {
        super.onCreate()

        becomingNoisyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                    PlayerManager.pausePlayback()
                }
            }
        }.also {
            // Unregistered in onDestroy.
            registerReceiver(it, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        }

        val nm = getSystemService(NotificationManager::class.java)!!
        // Low importance keeps updates silent; the channel must exist before anything is posted on
        // it.
        val ch = NotificationChannel(channelId, "音乐播放", NotificationManager.IMPORTANCE_LOW)
        ch.description = "显示正在播放的歌曲与控制"
        nm.createNotificationChannel(ch)

        val launchIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, piFlags)

        // Placeholder posted at once so the service is in the foreground before session setup;
        // updateNotification later replaces it under the same id.
        val bootstrap = Notification.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle("流萤音乐")
            .setContentText("正在播放")
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setShowWhen(false)
            .build()
        startForeground(notificationId, bootstrap)

        // The session wraps the player in SeekForwardingPlayer rather than exposing it directly.
        mediaSession = MediaSession.Builder(this, SeekForwardingPlayer(PlayerManager.player)).apply {
            setSessionActivity(pendingIntent)
        }.build()

        PlayerManager.player.addListener(listener)
        // Replaces the placeholder with the real notification for whatever is already loaded.
        updateNotification()
    }

    /**
     * Every controller receives the same session, or null once onDestroy has run.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PREV -> PlayerManager.previous()
            ACTION_NEXT -> PlayerManager.next()
            ACTION_TOGGLE -> PlayerManager.toggle()
        }
        // A null or unrecognised action triggers no player call and just falls through to the
        // superclass.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onTaskRemoved(rootIntent: android.content.Intent?) {
        val player = PlayerManager.player
        // When the task is swiped away, the service stops only if playback is not meant to
        // continue; otherwise audio keeps running in the background.
        if (!player.playWhenReady || player.playbackState == Player.STATE_IDLE) {
            player.stop()
            stopSelf()
        }
    }

    private fun updateNotification() {
        val session = mediaSession ?: return
        val player = PlayerManager.player
        val md = player.currentMediaItem?.mediaMetadata
        // Missing or empty metadata falls back to fixed placeholder text.
        val title = md?.title?.toString()?.takeIf { it.isNotEmpty() } ?: "流萤音乐"
        val artist = md?.artist?.toString()?.takeIf { it.isNotEmpty() } ?: "正在播放"
        val isPlaying = player.isPlaying
        val track = PlayerManager.current

        // Recorded before any asynchronous cover load so a later load can tell whether the track
        // has since changed.
        notifTrackId = track?.id
        val artworkBytes = md?.artworkData
        // A decode failure yields null, which later triggers the cover URL fallback.
        val artBitmap = if (artworkBytes != null && artworkBytes.isNotEmpty()) {
            runCatching { BitmapFactory.decodeByteArray(artworkBytes, 0, artworkBytes.size) }.getOrNull()
        } else null

        val launchIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 1, launchIntent, piFlags)

        // Pending intent that sends a transport action back to this service
        fun actionPi(requestCode: Int, action: String): PendingIntent {
            val intent = Intent(this, PlaybackService::class.java).setAction(action)
            // Distinct request codes 2, 3 and 4 give each button its own PendingIntent to this
            // service.
            return PendingIntent.getForegroundService(this, requestCode, intent, piFlags)
        }

        val duration = PlayerManager.duration.value.toDouble()
        val elapsed = PlayerManager.currentTime.value.toDouble()

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.drawable.ic_notification)
            setContentTitle(title)
            setContentText(artist)
            setContentIntent(pendingIntent)
            setOngoing(true)
            setShowWhen(false)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            setOnlyAlertOnce(true)
            setSilent(true)
            setStyle(
                MediaNotificationCompat.MediaStyle()
                    .setMediaSession(session.sessionCompatToken)
                    .setShowActionsInCompactView(0, 1, 2),
            )
            addAction(android.R.drawable.ic_media_previous, "上一首", actionPi(2, ACTION_PREV))
            val toggleIcon = if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play
            val toggleLabel = if (isPlaying) "暂停" else "播放"
            addAction(toggleIcon, toggleLabel, actionPi(3, ACTION_TOGGLE))
            addAction(android.R.drawable.ic_media_next, "下一首", actionPi(4, ACTION_NEXT))

            // With no positive duration, no progress bar is shown.
            if (duration > 0) {
                // Values are scaled by 100 to keep fractions: duration 215.5 gives max 21550 and
                // elapsed 30.25 gives 3025; max keeps the bound at least 1 and coerceIn clamps
                // negative or overrunning elapsed values.
                val maxInt = max((duration * 100).toInt(), 1)
                val progressInt = (elapsed * 100).toInt().coerceIn(0, maxInt)
                setProgress(maxInt, progressInt, false)
            }
            artBitmap?.let { setLargeIcon(it) }
        }

        currentNotificationBuilder = builder

        try {
            // While playing, startForeground re-posts and keeps foreground status; when paused, a
            // plain notify updates the same id. Failures are swallowed, leaving the previous
            // notification in place.
            if (isPlaying) {
                startForeground(notificationId, builder.build())
            } else {
                val nm = getSystemService(NotificationManager::class.java)!!
                nm.notify(notificationId, builder.build())
            }
        } catch (e: Exception) {
        }

        // Cancelling first ensures at most one progress loop; when paused, none runs.
        progressJob?.cancel()
        if (isPlaying) {
            // Refresh the progress bar every five seconds while playing
            progressJob = scope.launch {
                while (isActive) {
                    delay(5000)
                    updateProgress()
                }
            }
        }

        track?.coverURL?.let { coverURL ->
            if (artBitmap == null) {
                // The network fetch runs on a plain thread; the result is handed back to the
                // main-thread scope. Any failure, including a failed download, is swallowed.
                Thread {
                    try {
                        val bitmap = URL(coverURL).openStream().use { BitmapFactory.decodeStream(it) }
                        // Only apply the cover if the notification still shows the same track
                        scope.launch {
                            // Skips applying the image if the notification has moved to another
                            // track meanwhile.
                            if (notifTrackId == track.id) {
                                currentNotificationBuilder?.setLargeIcon(bitmap)
                                currentNotificationBuilder?.let { builder ->
                                    val nm = getSystemService(NotificationManager::class.java)!!
                                    runCatching { nm.notify(notificationId, builder.build()) }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                }.start()
            }
        }
    }

    private fun updateProgress() {
        // Does nothing until updateNotification has built a notification; only the progress values
        // of the stored builder change.
        val builder = currentNotificationBuilder ?: return
        val duration = PlayerManager.duration.value.toDouble()
        val elapsed = PlayerManager.currentTime.value.toDouble()
        if (duration > 0) {
            val maxInt = max((duration * 100).toInt(), 1)
            val progressInt = (elapsed * 100).toInt().coerceIn(0, maxInt)
            builder.setProgress(maxInt, progressInt, false)
            try {
                val nm = getSystemService(NotificationManager::class.java)!!
                nm.notify(notificationId, builder.build())
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        // Teardown order: the receiver, the coroutines and the listener go first, so no update
        // runs against a released session.
        becomingNoisyReceiver?.let {
            runCatching { unregisterReceiver(it) }
        }
        progressJob?.cancel()
        scope.cancel()
        PlayerManager.player.removeListener(listener)
        mediaSession?.release()
        mediaSession = null
        super.onDestroy()
    }
}
