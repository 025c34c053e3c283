// Stub server (stand-in for the app's backend): JSON helpers, the per-request context
// (query, JSON body, multipart/urlencoded form, bearer user) and the small path router.
package stubserver

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder

/** Any Kotlin value → JsonElement; nulls inside maps are left out (the app's fields then take their defaults). */
fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg p: Pair<String, Any?>): JsonObject = j(linkedMapOf(*p)) as JsonObject

/** Text of a JSON primitive (string, number or boolean), null for anything else. */
fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.contentOrNull

class HttpError(val code: Int, message: String) : Exception(message)

class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

class Ctx(val req: RecordedRequest, val params: Map<String, String>, val store: Store) {
    val url = req.requestUrl!!
    /** This server's own address as the client reached it, e.g. http://127.0.0.1:8080 */
    val base: String = "http://" + (req.getHeader("Host") ?: "${url.host}:${url.port}")
    val body: ByteArray by lazy { req.body.clone().readByteArray() }
    private val contentType = req.getHeader("Content-Type") ?: ""

    val json: JsonObject by lazy {
        runCatching { Json.parseToJsonElement(body.decodeToString()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())
    }

    val parts: List<Part> by lazy {
        when {
            contentType.startsWith("multipart/") -> {
                val reader = MultipartReader(body.toResponseBody(contentType.toMediaTypeOrNull()))
                val out = mutableListOf<Part>()
                while (true) {
                    val p = reader.nextPart() ?: break
                    val cd = p.headers["Content-Disposition"] ?: ""
                    val name = Regex("""name="([^"]*)"""").find(cd)?.groupValues?.get(1) ?: ""
                    val fn = Regex("""filename="([^"]*)"""").find(cd)?.groupValues?.get(1)
                    out += Part(name, fn, p.headers["Content-Type"], p.body.readByteArray())
                }
                out
            }
            contentType.startsWith("application/x-www-form-urlencoded") ->
                body.decodeToString().split('&').filter { it.isNotEmpty() }.map {
                    val k = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                    Part(k, null, null, URLDecoder.decode(it.substringAfter('=', ""), "UTF-8").toByteArray())
                }
            else -> emptyList()
        }
    }

    fun q(name: String): String? = url.queryParameter(name)
    fun qInt(name: String, def: Int): Int = q(name)?.toIntOrNull() ?: def
    fun p(name: String): String = params[name] ?: ""

    /** A field from the form, else from the JSON body, else from the query. */
    fun field(name: String): String? =
        parts.firstOrNull { it.name == name && it.filename == null }?.bytes?.decodeToString()
            ?: json[name].text() ?: q(name)

    fun file(name: String): Part? = parts.firstOrNull { it.name == name && it.filename != null }
        ?: parts.firstOrNull { it.name == name && it.bytes.isNotEmpty() && it.contentType != null }

    val token: String? = req.getHeader("Authorization")?.removePrefix("Bearer")?.trim()?.ifEmpty { null }
    val user: UserRec? by lazy { store.userByToken(token) }
    fun me(): UserRec = user ?: throw HttpError(401, "登录已过期，请重新登录")
}

fun jsonResponse(e: JsonElement, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8").setBody(e.toString())

fun errorResponse(code: Int, msg: String): MockResponse = jsonResponse(obj("error" to msg, "message" to msg, "ok" to false), code)

class Route(val method: String, pattern: String, val handler: (Ctx) -> Any?) {
    private val names = mutableListOf<String>()
    private val regex = Regex("^" + pattern.split('/').joinToString("/") { seg ->
        if (seg.startsWith("{")) { names += seg.trim('{', '}'); "([^/]+)" } else Regex.escape(seg)
    } + "$")

    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val m = regex.find(path) ?: return null
        return names.mapIndexed { i, n -> n to URLDecoder.decode(m.groupValues[i + 1], "UTF-8") }.toMap()
    }
}

/** Route table builder used by the route files: get("tracks") { ctx -> … }. */
class Routes {
    val all = mutableListOf<Route>()
    fun get(p: String, h: (Ctx) -> Any?) { all += Route("GET", p, h) }
    fun post(p: String, h: (Ctx) -> Any?) { all += Route("POST", p, h) }
    fun delete(p: String, h: (Ctx) -> Any?) { all += Route("DELETE", p, h) }
}

/** Paging helper shared by the list endpoints: {list, total, hasMore}. */
fun <T> page(items: List<T>, page: Int, size: Int, map: (T) -> Any?): Map<String, Any?> {
    val p = maxOf(page, 1); val s = size.coerceIn(1, 200)
    val from = ((p - 1) * s).coerceAtMost(items.size)
    val to = minOf(from + s, items.size)
    return mapOf("list" to items.subList(from, to).map(map), "total" to items.size, "hasMore" to (to < items.size))
}
