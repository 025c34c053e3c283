/*
 * Keeps one WebSocket to the server for the signed-in user, turns incoming JSON frames into
 * StateFlow updates, and sends behavior batches back over the same socket. startIfNeeded or
 * resetAndReconnect opens the socket through connect. The listener routes text frames to
 * handleMessage and any failure or close to scheduleReconnect, which retries with backoff while
 * started is true. stop clears started first, so the close it triggers does not schedule another
 * attempt. register hands sendBehavior to NotificationBusRef so that other code can send without
 * depending on this object.
 */
package app.star2936.guava3291.state

import android.util.Log
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Notification
import app.star2936.guava3291.data.NotificationBusRef
import app.star2936.guava3291.data.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * Push channel unifying server -> client messages over WebSocket:
 *   - kind=notification     : private notification for current user, with optional unread counter
 *   - kind=official_message : triggers a refresh of the unread counter
 *   - kind=event            : data change events
 */
object NotificationBus {
    /**
     * Uses the Main dispatcher with a SupervisorJob, so a failing reconnect or refresh coroutine
     * does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var webSocket: WebSocket? = null
    /**
     * Exponent for the backoff delay. It returns to zero when a socket opens or when
     * resetAndReconnect runs.
     */
    private var reconnectAttempt = 0
    private var reconnectJob: Job? = null
    private var started = false
    private var heartbeatJob: Job? = null

    val lastEvent = MutableStateFlow<NotificationEvent?>(null)

    val lastDataEvent = MutableStateFlow<DataEvent?>(null)

    val unreadCount = MutableStateFlow(0)

    fun setUnread(n: Int) { unreadCount.value = n }

    /** Register the single behavior sender. */
    fun register() {
        NotificationBusRef.sendBehavior = { events -> sendBehavior(events) }
    }

    fun startIfNeeded() {
        // Repeated calls do nothing while a socket is started, so only the first call opens one; a start
        // with no user yet (the app's start before a login) opened none.
        if (started && webSocket != null) return
        started = true
        connect()
    }

    fun resetAndReconnect() {
        started = true
        reconnectAttempt = 0
        reconnectJob?.cancel()
        webSocket?.close(1000, "reconnect")
        webSocket = null
        connect()
    }

    fun stop() {
        started = false
        reconnectJob?.cancel()
        heartbeatJob?.cancel()
        webSocket?.close(1000, "logout")
        webSocket = null
        // An event pushed in the stopped session is not applied to the next one.
        lastDataEvent.value = null
    }

    private fun connect() {
        // Without a current user, a token or a socket URL, connect opens nothing and schedules no
        // retry.
        val user = AuthManager.currentUserValue ?: return
        val token = user.token ?: return
        val url = Api.wsUrl(token) ?: return
        try {
            // Derives a client from the shared Api.http, overriding its timeouts and adding a
            // 25-second ping so idle connections stay open and dead ones are detected.
            val builder = Api.http.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .pingInterval(25, TimeUnit.SECONDS)
            val client = builder.build()
            val req = Request.Builder().url(url).build()
            webSocket = client.newWebSocket(req, object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    scope.launch { if (webSocket === NotificationBus.webSocket) reconnectAttempt = 0 }
                }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    handleMessage(text)
                }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    scope.launch { if (webSocket === NotificationBus.webSocket) scheduleReconnect() }
                }
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    scope.launch { if (webSocket === NotificationBus.webSocket) scheduleReconnect() }
                }
            })
        } catch (e: Throwable) {
        Log.w("NotificationBus", "connect failed: ${e.message}")
    }
    }

    private fun handleMessage(text: String) {
        try {
            val root = Json.parseToJsonElement(text).jsonObject
            when (root["kind"]?.jsonPrimitive?.contentOrNull) {
                "notification" -> {
                    val nEl = root["notification"]
                    // A decoding failure here is not caught locally, so the outer catch drops the
                    // whole frame. A missing notification field yields a null notification
                    // instead.
                    val n = nEl?.let {
                        Api.json.decodeFromJsonElement(
                            Notification.serializer(),
                            it
                        )
                    }
                    val unread = root["unread"]?.jsonPrimitive?.intOrNull
                    // The counter changes only when the frame carries an integer unread value;
                    // otherwise the previous value stays.
                    if (unread != null) unreadCount.value = unread
                    lastEvent.value = NotificationEvent(n, unread)
                }
                "official_message" -> {
                    scope.launch { refreshUnread() }
                }
                "event" -> {
                    val event = root["event"]?.jsonPrimitive?.contentOrNull.orEmpty()
                    val userEl = root["user"]
                    // Unlike the notification case, a bad user object becomes null instead of
                    // discarding the event.
                    val user = userEl?.let {
                        try {
                            Api.json.decodeFromJsonElement(User.serializer(), it)
                        } catch (_: Exception) { null }
                    }
                    val total = root["totalSeconds"]?.jsonPrimitive?.intOrNull
                    lastDataEvent.value = DataEvent(event, user, total)
                }
            }
        } catch (_: Exception) { /* malformed frame, ignore */ }
    }

    private fun scheduleReconnect() {
        if (!started) return
        // Cancels any pending retry, so overlapping failure and close callbacks produce only one
        // timer.
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            // The delay doubles with each attempt, starting at one second. Attempt 0 waits 1000 ms
            // and attempt 3 waits 8000 ms. From attempt 6 on, 1000 shl 6 = 64000 is capped to
            // 60000 ms.
            val delayMs = (1000L shl reconnectAttempt.coerceAtMost(6)).coerceAtMost(60_000L)
            reconnectAttempt++
            delay(delayMs)
            if (isActive && started) connect()
        }
    }

    suspend fun refreshUnread() {
        val pushed = lastEvent.value
        try {
            val countResp = Api.notifications()
            val inbox = Api.officialMessages()
            // The unread total is the notification count plus the official-message inbox count. If
            // either call throws, or a pushed count arrived meanwhile (it is newer), the counter stays unchanged.
            if (lastEvent.value === pushed) unreadCount.value = countResp.unread + inbox.unreadCount
        } catch (_: Exception) {}
    }

    /**
     * Send a batch of behavior events to the server over WebSocket.
     * Payload is wrapped in {"type":"behavior", "events":[...]}.
     * Returns true if the socket accepted the frame.
     */
    fun sendBehavior(events: List<BehaviorEvent>): Boolean {
        val ws = webSocket ?: return false
        // An empty batch is not sent and returns false, the same as having no socket.
        if (events.isEmpty()) return false
        return try {
            val payload = buildJsonObject {
                put("type", "behavior")
                put("events", buildJsonArray {
                    for (e in events) {
                        add(buildJsonObject {
                            put("trackId", e.trackId)
                            put("event", e.event)
                            put("value", e.value)
                            e.meta?.let { put("meta", it) }
                        })
                    }
                })
            }
            // OkHttp's send only enqueues the frame, so true means it was queued, not delivered.
            ws.send(payload.toString())
        } catch (_: Exception) {
            false
        }
    }
}
