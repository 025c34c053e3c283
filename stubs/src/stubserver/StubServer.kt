// Stub server: entry point. Starts a MockWebServer on 127.0.0.1 whose Dispatcher routes every
// request to the handlers in the other stub files, and keeps the push WebSocket sessions.
//   in-process:  val port = StubServer.start()            (seed: stubs/seed.json, or -Dstub.seed=…)
//   standalone:  java … stubserver.StubServer [port] [seed.json]
// The app's base URL is then http://127.0.0.1:<port>, the push prefix ws://127.0.0.1:<port>/ws?token=
package stubserver

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File
import java.net.InetAddress

object StubServer {
    private var server: MockWebServer? = null
    lateinit var store: Store
        private set
    private val routes = mutableListOf<Route>()
    private val sockets = hashMapOf<String, MutableList<WebSocket>>()   // user id → open push sockets

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0, seed: File = File(System.getProperty("stub.seed") ?: "stubs/seed.json")): Int {
        server?.let { return it.port }
        store = Store(seed)
        routes.clear()
        routes += Routes().also { MusicRoutes.install(it); CommunityRoutes.install(it); AiRoutes.install(it) }.all
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        s.start(InetAddress.getByName("127.0.0.1"), port)
        server = s
        log("stub server on http://127.0.0.1:${s.port} (${store.users.size} users, ${store.tracks.size} tracks)")
        return s.port
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
        synchronized(sockets) { sockets.clear() }
    }

    @JvmStatic
    fun baseUrl(): String = "http://127.0.0.1:${server!!.port}"

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.getOrNull(0)?.toIntOrNull() ?: 0, File(args.getOrNull(1) ?: System.getProperty("stub.seed") ?: "stubs/seed.json"))
        println("STUB_PORT=$port")
        Thread.currentThread().join()
    }

    fun log(msg: String) = println("[stub] $msg")

    private fun handle(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: return errorResponse(400, "bad request")
        var path = url.encodedPath.trim('/')
        // CommunityApi.mediaUrl joins relative media paths ("/files/…", "/avatar/…") to BASE/community
        if (Regex("community/(files|avatar|cover)/.+").matches(path)) path = path.removePrefix("community/")
        if (path == "ws" || path.startsWith("ws/")) return webSocket(url.queryParameter("token") ?: path.substringAfter("ws/", ""))
        for (r in routes) {
            val params = r.match(req.method ?: "GET", path) ?: continue
            return try {
                val ctx = Ctx(req, params, store)
                when (val out = synchronized(store) { r.handler(ctx) }) {
                    is MockResponse -> out
                    null, Unit -> jsonResponse(obj("ok" to true))
                    else -> jsonResponse(j(out))
                }
            } catch (e: HttpError) {
                errorResponse(e.code, e.message ?: "error")
            } catch (e: Exception) {
                log("error on ${req.method} $path: $e")
                errorResponse(500, e.toString())
            }
        }
        return errorResponse(404, "no such endpoint: ${req.method} /$path")
    }

    // ───────────── push WebSocket (NotificationBus) ─────────────

    private fun webSocket(token: String): MockResponse {
        val user = synchronized(store) { store.userByToken(token) } ?: return errorResponse(401, "bad token")
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                synchronized(sockets) { sockets.getOrPut(user.id) { mutableListOf() } += webSocket }
            }
            override fun onMessage(webSocket: WebSocket, text: String) {
                val o = runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull() ?: return
                if (o["type"].text() == "behavior") synchronized(store) { MusicRoutes.behavior(store, user.id, o["events"] as? JsonArray) }
            }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { drop(webSocket); webSocket.close(1000, null) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = drop(webSocket)
            private fun drop(ws: WebSocket) = synchronized(sockets) { sockets[user.id]?.remove(ws); Unit }
        })
    }

    fun online(userId: String): Boolean = synchronized(sockets) { sockets[userId]?.isNotEmpty() == true }

    /** Sends one JSON frame to every open socket of a user. */
    fun push(userId: String, frame: Map<String, Any?>) {
        val text = j(frame).toString()
        val list = synchronized(sockets) { sockets[userId]?.toList() } ?: return
        list.forEach { it.send(text) }
    }

    /** Stores a notification for [to] and pushes it with the new unread count. */
    fun notify(to: String?, type: String, from: UserRec?, content: String?, track: TrackRec? = null, commentId: String? = null) {
        if (to == null || to == from?.id || store.users[to] == null) return
        val n = NotifRec(store.newId("n"), type, track?.id, track?.title, from?.id, from?.name, content, commentId, now())
        val list = store.notifications.getOrPut(to) { mutableListOf() }
        list.add(0, n)
        push(to, mapOf("kind" to "notification", "notification" to store.notifJson(n, to), "unread" to MusicRoutes.unread(store, to) + MusicRoutes.officialUnread(store, to)))
    }
}
