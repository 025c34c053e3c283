/*
 * Deletes one track from one playlist with an authenticated DELETE to that track's URL under the
 * playlist, and never reads the response body.
 */
package app.star2936.guava3291.data

import okhttp3.Request

suspend fun removeFromPlaylistRequest(playlistId: String, trackId: String) {
    val builder = Request.Builder().url("${Api.BASE}/playlists/$playlistId/tracks/$trackId").delete()
    Api.authHeader(builder)
    // A 401 ends the session (checkAuth); any non-success status throws.
    Api.http.newCall(builder.build()).execute().use { r ->
        Api.checkAuth(r)
        if (!r.isSuccessful) throw Api.ApiException("请求失败(${r.code})")
    }
}
