package app.star2936.guava3291.data

import okhttp3.Request

suspend fun removeFromPlaylistRequest(playlistId: String, trackId: String) {
    val builder = Request.Builder().url("${Api.BASE}/playlists/$playlistId/tracks/$trackId").delete()
    Api.authHeader(builder)
    // The status code is never checked; only transport errors throw here.
    Api.http.newCall(builder.build()).execute().close()
}
