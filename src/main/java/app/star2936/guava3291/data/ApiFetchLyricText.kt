/*
 * Fetches lyric text for an id, adding a bearer token only when a user is signed in; a non-2xx
 * status returns an empty string.
 */
package app.star2936.guava3291.data

import app.star2936.guava3291.state.AuthManager
import okhttp3.Request

/** 拉取歌词：返回原始文本（请求失败则返回空串）。 */
suspend fun apiFetchLyricText(id: String): String {
    val b = Request.Builder().url(Api.lyricUrl(id))
    AuthManager.currentUser.value?.token?.let {
        b.header("Authorization", "Bearer $it")
    }
    Api.http.newCall(b.build()).execute().use { resp ->
        return if (resp.code in 200..299) resp.body?.string().orEmpty() else ""
    }
}
