/*
 * Keeps a most-recent-first list of played tracks, capped at 100, as one JSON string in a
 * Preferences DataStore. init must run before load, record or clear, because they read the
 * lateinit context. record reads the whole list, drops any entry with the same id, puts the new
 * one first, trims the list and writes it back.
 */
package app.star2936.guava3291.state

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.flow.first
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

object LocalPlayHistory {
    private const val limit = 100
    @Serializable
    data class Item(
        val id: String,
        val title: String,
        val artist: String,
        val cover: String,
        val created: Double,
    )

    private val key = stringPreferencesKey("local_play_history_v1")
    private lateinit var appContext: Context

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    suspend fun load(): List<Item> {
        val prefs = appContext.dataStore.data.first()
        // A missing key and undecodable JSON both yield an empty list, so a corrupt value is
        // overwritten on the next record.
        val raw = prefs[key] ?: return emptyList()
        return try {
            Api.json.decodeFromString(ListSerializer(Item.serializer()), raw)
        } catch (_: Exception) {
            emptyList()
        }
    }

    suspend fun record(track: Track) {
        if (track.id.isEmpty()) return
        val items = load().toMutableList()
        // Removing by id first keeps ids unique, so replaying a track moves it to the front.
        items.removeAll { it.id == track.id }
        items.add(
            0,
            Item(
                id = track.id,
                title = track.title,
                artist = track.artist ?: "",
                cover = track.cover ?: "",
                created = System.currentTimeMillis() / 1000.0,
            ),
        )
        // With 101 items after the insert, indices 0 to 99 stay and the oldest entry is dropped.
        if (items.size > limit) {
            items.subList(limit, items.size).clear()
        }
        save(items)
    }

    suspend fun clear() {
        appContext.dataStore.edit { prefs -> prefs.remove(key) }
    }

    private suspend fun save(items: List<Item>) {
        try {
            appContext.dataStore.edit { prefs ->
                prefs[key] = Api.json.encodeToString(ListSerializer(Item.serializer()), items)
            }
        } catch (_: Exception) {
        }
    }
}
