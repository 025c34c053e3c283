package jaldero

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

/** Loads the signed-in user's playlists into [playlists] and then clears [loading]. */
suspend fun reloadPlaylists(playlists: MutableState<Any?>, loading: MutableState<Any?>) {
    try {
        playlists.value = Api.createMusicApiService().playlists()
    } catch (e: Exception) {
    }
    loading.value = false
}
