/*
 * StemApi wraps a stem-separation HTTP service. BASE is computed once, on first use, from
 * Api.BASE, and both fileUrl and info build their URLs on it. info makes a blocking OkHttp GET on
 * the IO dispatcher and leniently parses the reply into Info, returning null on failure.
 */
package app.star2936.guava3291.data

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.Request

/**
 * 人声分离 (stem) API 的 Android 端封装。
 *
 *   GET /stems/<track_id>        → {status, vocalsUrl, accUrl}
 *   GET /stems/<track_id>?trigger=1 → 同上，并附带 trigger 参数
 *   GET /stem-file/<file>       → 分离产物
 */
object StemApi {
    private const val TAG = "StemApi"

    /**
     * Unknown keys are ignored, so extra server fields don't break parsing.
     */
    private val json = Json { configureJson(this) }

    @JvmStatic
    fun configureJson(builder: JsonBuilder): JsonBuilder = builder.apply {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /** 规范化后的无尾斜杠 server 地址 */
    internal val BASE: String by lazy { getBaseUrl() }

    @JvmStatic
    fun getBaseUrl(): String = Api.BASE.trimEnd('/')

    data class Info(
        val status: String,
        val vocalsUrl: String,
        val accUrl: String,
    ) {
        // Missing fields parse as "", so a "done" status without both URLs still counts as not
        // done.
        val isDone: Boolean
            get() = status == "done" && vocalsUrl.isNotEmpty() && accUrl.isNotEmpty()
    }

    /** 文件名 → 完整 URL */
    fun fileUrl(name: String): String = "$BASE/stem-file/$name"

    /**
     * 查询分离状态，失败时返回 null。
     *
     * @param trackId  歌曲 ID
     * @param trigger  true 时附带 trigger=1 参数
     */
    suspend fun info(trackId: String, trigger: Boolean = false): Info? =
        withContext(Dispatchers.IO) {
            // For example, info("42", true) requests BASE/stems/42?trigger=1.
            val url = "$BASE/stems/$trackId" + if (trigger) "?trigger=1" else ""
            try {
                val req = Request.Builder().url(url).get().build()
                // use closes the response on every exit, including the early null returns.
                Api.http.newCall(req).execute().use { r ->
                    if (!r.isSuccessful) return@withContext null
                    val text = r.body?.string().orEmpty()
                    // A non-object reply such as an array gives null; malformed text throws and is
                    // caught below.
                    val obj = json.parseToJsonElement(text) as? JsonObject ?: return@withContext null
                    Info(
                        status = (obj["status"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                        vocalsUrl = (obj["vocalsUrl"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                        accUrl = (obj["accUrl"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                    )
                }
            } catch (e: Exception) {
                Log.w(TAG, "查询 $trackId 分离状态失败: ${e.message}")
                // Network and parse exceptions both end here as a logged null.
                null
            }
        }
}
