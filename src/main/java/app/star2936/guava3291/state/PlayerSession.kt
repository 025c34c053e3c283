/*
 * Saves the player's queue, modes, search context and playing flag to encrypted SharedPreferences,
 * and on a cold start puts them back into PlayerManager and Library. init must run first, because
 * both other calls read the lateinit prefs handle. saveToDisk cuts the queue down to a window
 * around the current track and stores the index relative to that window. restoreIfNeeded checks
 * that window and its age before applying any state, then starts playback at the track after the
 * saved one.
 */
package app.star2936.guava3291.state

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import android.content.Context
import android.content.SharedPreferences
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/** 应用被杀后重开时恢复「当前队列 / 听歌模式 / 是否在播」等状态。
 *
 *  存储介质：加密的 SharedPreferences（文件名 player_session）。
 *
 *  保存窗口：queue 不整条序列化，只存 currentIndex 前 KeepBefore 首 + 当前 + KeepAfter 首做滑动窗口，
 *  以控制落盘体积。 */
object PlayerSession {

    /**
     * Play modes are stored as positions in PlayMode.entries and the listen mode by its enum name,
     * so reordering PlayMode changes what an existing save decodes to.
     */
    @Serializable
    data class SavedSession(
        val queue: List<Track>,
        val currentIndex: Int,
        val listenMode: String,
        val playModeIndex: Int,
        val savedNormalModeIndex: Int,
        val searchContext: String?,
        val wasPlaying: Boolean,
        val savedAt: Long
    )

    /**
     * Changing this key leaves any older save unread.
     */
    private const val SessionKey = "PlayerManager.savedSession.v1"

    /** 存档超过此毫秒数即视为过期，直接丢弃 */
    private const val ResumeWindowMs = 5 * 60 * 1000L
    /** 窗口大小：当前项前 KeepBefore 首 + 后 KeepAfter 首。 */
    private const val KeepBefore = 30
    private const val KeepAfter = 90

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    /** 初始化加密的 SharedPreferences 句柄。 */
    fun init(context: Context) {
        val keys = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        val masterKey = keys.build()
        prefs = EncryptedSharedPreferences.create(context, "player_session", masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    }

    /** 冷启动若当前队列空且有存档，还原 PlayerManager 到上次状态。返回 true 表示确实还原了。
     *  存档无效或过期时会被删除。 */
    fun restoreIfNeeded(): Boolean {
        if (PlayerManager.queue.value.isNotEmpty()) return false
        val raw = prefs.getString(SessionKey, null) ?: return false
        val session = try {
            Api.json.decodeFromString<SavedSession>(raw)
        } catch (e: Exception) {
            null
        }
        // A decode failure, an empty queue or an index outside the window all clear the save, so a
        // bad entry is never retried.
        if (session == null || session.queue.isEmpty() || session.currentIndex !in session.queue.indices) {
            prefs.edit().remove(SessionKey).apply()
            return false
        }
        if (System.currentTimeMillis() - session.savedAt > ResumeWindowMs) {
            prefs.edit().remove(SessionKey).apply(); return false
        }
        // An unknown stored name falls back to Normal instead of failing the restore.
        val mode = try {
            ListenMode.valueOf(session.listenMode)
        } catch (e: Exception) {
            ListenMode.Normal
        }
        PlayerManager.listenMode.value = mode
        // An out-of-range stored index leaves the current play mode as it is.
        session.playModeIndex.takeIf { it in PlayMode.entries.indices }?.let {
            PlayerManager.playMode.value = PlayMode.entries[it]
        }
        session.savedNormalModeIndex.takeIf { it in PlayMode.entries.indices }?.let {
            PlayerManager.savedNormalMode = PlayMode.entries[it]
        }
        // 仅普通模式恢复搜索上下文
        if (mode == ListenMode.Normal) {
            Library.searchContext.value = session.searchContext
        } else {
            Library.searchContext.value = null
        }
        // The queue is set before currentIndex and playCurrent, so the index points into the
        // restored list.
        PlayerManager.queue.value = session.queue
        PlayerManager.noteRecommended(session.queue.map { it.id })
        // 从存档当前项的下一首继续，越界则回到开头
        val nextIdx = if (session.currentIndex + 1 in session.queue.indices)
            session.currentIndex + 1 else 0
        PlayerManager.currentIndex.value = nextIdx
        // 按存档时的播放状态决定是否自动播放
        PlayerManager.playCurrent(autoPlay = session.wasPlaying)
        return true
    }

    /** 把当前会话落盘到 SharedPreferences。queue 做滑动窗口，只带当前项前后若干首以控体积。 */
    fun saveToDisk() {
        val queue = PlayerManager.queue.value
        val idx = PlayerManager.currentIndex.value
        // When there is nothing to save, the previous save stays on disk untouched.
        if (queue.isEmpty() || idx !in queue.indices) return
        // Example: a 150-track queue with idx 100 gives from 70 and to 150, which stores 80 tracks
        // with currentIndex 30. With idx 10, from is 0 and the index stays 10.
        val from = max(0, idx - KeepBefore)
        val to = min(queue.size, idx + KeepAfter + 1)
        val window = queue.subList(from, to)
        val session = SavedSession(
            queue = window,
            currentIndex = idx - from,
            listenMode = PlayerManager.listenMode.value.name,
            // 找不到时退回首项索引 0，而非 -1
            playModeIndex = PlayMode.entries.indexOf(PlayerManager.playMode.value).takeIf { it >= 0 } ?: 0,
            savedNormalModeIndex = PlayMode.entries.indexOf(PlayerManager.savedNormalMode).takeIf { it >= 0 } ?: 0,
            searchContext = Library.searchContext.value,
            wasPlaying = PlayerManager.isPlaying.value,
            savedAt = System.currentTimeMillis()
        )
        try {
            // Any encoding or write exception is swallowed, so the previous save remains.
            prefs.edit().putString(SessionKey, Api.json.encodeToString(session)).apply()
        } catch (e: Exception) {
        }
    }
}
