/*
 * Records errors and uncaught crashes as small text files in the app's logs directory, then sends
 * them to the log-report endpoint in the background. init stores the application context, installs
 * the crash handler and queues a first flush. log and reportCrash write the file synchronously
 * before queueing a flush. Flushes run on a single daemon thread that uploads files in name order
 * and deletes each one once the server accepts it.
 */
package app.star2936.guava3291.data

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 崩溃/错误 本地落盘 + 异步上报。
 * 上报到 /log-report 端点，复用 Api.http。
 */
object LogReporter {
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()
    @Volatile
    private var appContext: Context? = null
    @Volatile
    private var prevHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Every flush runs on this one worker in submission order, so two flushes never upload or
     * delete the same file at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> createThread(r) }

    @JvmStatic
    fun createThread(r: Runnable): Thread = Thread(r, "log-reporter").apply { isDaemon = true }

    fun init(context: Context) {
        appContext = context.applicationContext
        // A second init (the activity created again in the same process) keeps the handler it chained
        // first: chaining to itself would recurse on a crash.
        Thread.getDefaultUncaughtExceptionHandler().let { if (it !is LogExceptionHandler) prevHandler = it }
        Thread.setDefaultUncaughtExceptionHandler(LogExceptionHandler())
        // Sends records left by earlier runs, such as one written during a crash.
        executor.execute { flushAll() }
    }

    fun log(level: String, tag: String, message: String, t: Throwable? = null) {
        // Any failure while writing or queueing is swallowed, so logging never throws into the
        // caller.
        try {
            val stack = t?.let { Log.getStackTraceString(it) ?: "" } ?: ""
            persist(level, tag, message, stack)
            executor.execute { flushAll() }
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun reportCrash(thread: Thread, e: Throwable) {
        try {
            // The file is written on the crashing thread before this returns, so the record
            // survives even if the queued upload never runs.
            log("crash", "uncaught", e.message ?: e.javaClass.simpleName, e)
        } catch (_: Exception) {
        }
        prevHandler?.uncaughtException(thread, e)
    }

    private fun logsDir(): File? {
        val ctx = appContext ?: return null
        val dir = File(ctx.filesDir, "logs")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun persist(level: String, tag: String, msg: String, stack: String) {
        val dir = logsDir() ?: return
        // The file is written outside logs and only then moved in, so flushAll never reads a
        // half-written record.
        val f = File.createTempFile("log_${System.currentTimeMillis()}_", ".txt", dir.parentFile)
        f.writeText(
            "TIME=${System.currentTimeMillis()}\nLEVEL=$level\nTAG=$tag\nMSG=$msg\nSTACK=$stack\n",
        )
        f.renameTo(File(dir, f.name))
    }

    @JvmStatic
    fun flushAll() {
        val dir = logsDir() ?: return
        // Names begin with the creation time in milliseconds, so while the digit counts match,
        // older records are sent first.
        val files = dir.listFiles()?.sortedBy { it.name } ?: return
        for (f in files) {
            try {
                val content = f.readText()
                val level = valueOf(content, "LEVEL=") ?: "info"
                val tag = valueOf(content, "TAG=") ?: ""
                val msg = valueOf(content, "MSG=") ?: ""
                // 堆栈可能跨多行，取 STACK= 之后的全部内容
                val stack = content.substringAfter("STACK=", "")
                // A failed upload ends the loop and leaves this file and all later ones, in the
                // same order, for the next flush.
                if (upload(level, tag, msg, stack)) {
                    f.delete()
                } else {
                    return // 网络异常，停止继续尝试，下次再来
                }
            } catch (_: Exception) {
                // 文件损坏则丢弃
                f.delete()
            }
        }
    }

    private fun valueOf(content: String, key: String): String? {
        // Returns the text after the first occurrence of key, up to the next newline. For
        // "LEVEL=crash\nTAG=x", start is 6 and end is 11, giving "crash". It returns null when key
        // is absent.
        val idx = content.indexOf(key)
        if (idx < 0) return null
        val start = idx + key.length
        val end = content.indexOf('\n', start).let { if (it < 0) content.length else it }
        return content.substring(start, end)
    }

    private fun upload(level: String, tag: String, msg: String, stack: String): Boolean = try {
        if (appContext == null) {
            false
        } else {
            val json = JSONObject().apply {
                put("platform", "android")
                put("app_version", "1.1.67 (67)")
                put("device_id", DeviceInfo.INSTANCE.deviceId)
                // Fields are cut to fixed lengths. For example, a 10000-character stack sends only
                // its first 8192 characters.
                put("level", level.take(8))
                put("tag", tag.take(64))
                put("message", msg.take(8192))
                put("stack", stack.take(8192))
            }.toString()
            val req = Request.Builder()
                .url("${Api.BASE}/log-report")
                .post(json.toRequestBody(jsonMedia))
                .build()
            val resp = Api.http.newCall(req).execute()
            val code = resp.code
            resp.close()
            // Only a 2xx status counts as sent. Any other status or any exception leaves the file
            // on disk.
            code in 200..299
        }
    } catch (_: Exception) {
        false
    }
}
