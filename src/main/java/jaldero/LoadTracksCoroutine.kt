/*
 * Suspending function object that fetches the tracks of playlist id through Api, writes them into
 * the tracks state and only then clears the loading flag.
 */
package jaldero

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track
import kotlinx.coroutines.CoroutineScope

/**
 * 获取歌单下的歌曲列表。
 */
internal class LoadTracksCoroutine(
    private val id: String,
    private val tracks: MutableState<List<Track>>,
    private val isLoading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = Api.fetchPlaylistTracks(id)
        tracks.value = result
        isLoading.value = false
    }
}
