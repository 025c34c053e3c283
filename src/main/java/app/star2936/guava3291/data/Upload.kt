/*
 * Builds a multipart form with the track fields, the audio as audio/mpeg and an optional JPEG
 * cover. It posts the form with the auth header to BASE/upload through Api.httpLong. It returns
 * nothing on success and throws ApiException on a non-2xx status.
 */
package app.star2936.guava3291.data

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// 上传新歌
suspend fun upload(title: String, artist: String, album: String, userId: String,
                   filename: String, data: ByteArray, coverData: ByteArray?) {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("title", title)
        .addFormDataPart("artist", artist)
        .addFormDataPart("album", album)
        .addFormDataPart("userId", userId)
        .addFormDataPart("file", filename,
            data.toRequestBody("audio/mpeg".toMediaType()))
        .apply {
            // The cover part is added only when coverData is non-null, and its part filename is
            // always "cover.jpg".
            if (coverData != null)
                addFormDataPart("cover", "cover.jpg",
                    coverData.toRequestBody("image/jpeg".toMediaType()))
        }.build()
    val req = Request.Builder().url("${Api.BASE}/upload").post(body).also { Api.authHeader(it) }.build()
    // 上传走 httpLong client
    Api.httpLong.newCall(req).execute().use { r ->
        Api.checkAuth(r)
        // A missing body becomes "" before errBody reads it. When errBody yields null the message
        // falls back to the status code, so a 500 gives "上传失败(500)".
        val s = r.body?.string() ?: ""
        // Any non-2xx status throws, 401 included, after checkAuth has run.
        if (r.code !in 200..299) throw Api.ApiException(Api.errBody(s) ?: "上传失败(${r.code})")
    }
}
