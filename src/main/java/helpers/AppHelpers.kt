@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package helpers

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import app.star2936.guava3291.data.AiChatApi
import app.star2936.guava3291.data.ApiClient
import app.star2936.guava3291.data.SplashAd
import app.star2936.guava3291.data.UpdateCheck
import app.star2936.guava3291.state.AdManager
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.NetworkMonitor
import app.star2936.guava3291.state.PlayerManager
import app.star2936.guava3291.ui.main.MainScreen
import app.star2936.guava3291.ui.login.LoginScreen
import app.star2936.guava3291.ui.splash.SplashAdScreen
import coil.size.Scale
import com.google.common.primitives.Ints
import com.google.crypto.tink.shaded.protobuf.ByteString
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.unboxState
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import palette.AppColors
import java.io.Closeable
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.abs
import kotlin.math.sin
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toTimeUnit

/**
 * Subclasses supply the callbacks. The shared helpers live in the companion and need no instance.
 */
abstract class AppHelpers {
    open fun onState(ev: Any?) {}
    open fun launch(result: Any?) {}
    open fun unregister() {}
    open fun onActivityResult(result: Int, intent: Intent?): Any? = null
    open fun onError(e: Throwable?) {}
    open fun createIntent(context: Context, input: Any?): Intent = Intent()
    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<*>? = null

    companion object {
        // 超过 16 位的纯数字分量直接饱和为 Long 的最大/最小值
        fun parseOverLongIsoComponent(value: String): Long {
            val length = value.length
            val startIndex = if (length > 0 && value[0] in "+-") 1 else 0
            // Sixteen digits always fit in a Long, so toLong cannot overflow below this. For
            // example, seventeen nines give Long.MAX_VALUE. An empty string skips this check and
            // toLong throws.
            if (length - startIndex > 16 && (startIndex..value.lastIndex).all { value[it] in '0'..'9' }) {
                return if (value[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
            return if (value.startsWith("+")) value.drop(1).toLong() else value.toLong()
        }

        fun clampToInt(value: Long): Int {
            if (value > Int.MAX_VALUE.toLong()) {
                return Int.MAX_VALUE
            }
            if (value < Int.MIN_VALUE.toLong()) {
                return Int.MIN_VALUE
            }
            return value.toInt()
        }

        fun singletonSet(element: Any?): Set<Any?> = Collections.singleton(element)

        internal fun <T, R> startUndispatchedOrReturn(
            coroutine: ScopeCoroutine<T>,
            receiver: R,
            block: suspend R.() -> T
        ): Any? {
            // Runs the block on the current thread with no dispatch. A synchronous throw is
            // wrapped so that it completes the coroutine like any other result.
            val result = try {
                block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
            } catch (e: Throwable) {
                CompletedExceptionally(e)
            }
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            // The coroutine must record the result before it is returned. If children are still
            // running, the caller sees a suspension instead.
            val state = coroutine.makeCompletingOnce(result)
            // 仍在等待子协程完成
            if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
            // A failed completion is rethrown to the caller rather than returned.
            if (state is CompletedExceptionally) throw state.cause
            return state.unboxState()
        }

        /**
         * Each Number is narrowed with intValue, and a null element throws.
         */
        fun toIntArray(collection: Collection<Number>): IntArray = Ints.toArray(collection)

        fun durationOf(value: Long, unit: DurationUnit): Duration {
            val timeUnit = unit.toTimeUnit()
            // 该单位下仍能用纳秒精确表示的最大值
            val maxNsInUnit = timeUnit.convert(4611686018426999999L, TimeUnit.NANOSECONDS)
            if (value in -maxNsInUnit..maxNsInUnit) {
                return TimeUnit.NANOSECONDS.convert(value, timeUnit).nanoseconds
            }
            // Larger values fall back to milliseconds, capped at ±(Long.MAX_VALUE / 2) so the
            // result stays a valid Duration.
            return durationOfMillis(
                TimeUnit.MILLISECONDS.convert(value, timeUnit)
                    .coerceIn(-4611686018427387903L, 4611686018427387903L)
            )
        }

        fun sendBlocking(channel: SendChannel<AiChatApi.Event>, event: AiChatApi.Event) {
            // The non-suspending attempt comes first, so runBlocking is entered only when that
            // send fails.
            val result = channel.trySend(event)
            if (!result.isFailure) {
                return
            }
            // 通道已满时阻塞等待发送
            runBlocking {
                runCatching { channel.send(event) }
            }
        }

        // 按无符号解释 Long 并转为 Double
        fun ulongToDouble(value: Long): Double {
            // The top 53 bits fit a Double's mantissa exactly, and the low 11 bits are added
            // afterwards. -1L gives 2^64 − 1, about 1.8446744073709552E19.
            return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
        }

        fun <R, T> startUninterceptedOrReturn(
            receiver: R,
            completion: Continuation<T>,
            block: suspend R.() -> T
        ): Any? {
            // Starts the block on the current thread without dispatch and returns
            // COROUTINE_SUSPENDED or the result.
            return block.startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        @JvmStatic
        @Composable
        fun AppRoot() {
            val currentUser = AuthManager.currentUser.collectAsState()
            val showSplash = remember { mutableStateOf(true) }
            val splashAd = remember { mutableStateOf<SplashAd?>(null) }
            val splashAdReady = remember { mutableStateOf(false) }
            val splashLoading = remember { mutableStateOf(false) }
            val currentUserId = remember { mutableStateOf(currentUser.value?.id) }
            val wasOffline = remember { mutableStateOf(NetworkMonitor.isOffline.value) }
            val isOffline = NetworkMonitor.isOffline.collectAsState()

            LaunchedEffect(isOffline.value) {
                wasOffline.value = isOffline.value
            }

            // 用户变化时重新加载开屏广告
            LaunchedEffect(currentUser.value?.id) {
                val userId = currentUser.value?.id
                // The initial id is stored at first composition, so the loading screen shows only
                // when a different signed-in user appears later.
                if (userId != null && userId != currentUserId.value) {
                    splashLoading.value = true
                }
                currentUserId.value = userId
                // An ad is fetched only while none is held, so a later user change keeps the ad
                // already loaded.
                if (splashAd.value == null) {
                    val ad = AdManager.loadSplashAd()
                    if (ad != null) {
                        splashAd.value = ad
                        splashAdReady.value = true
                    }
                }
                splashLoading.value = false
                // Without a ready ad, the splash ends at once and the screen moves to loading,
                // login or home.
                if (!splashAdReady.value) {
                    showSplash.value = false
                }
            }

            // 0 启动页, 1 加载中, 2 登录, 3 主页, 4 开屏广告
            val screen = when {
                // The ad screen wins only while the splash is still up and an ad is held.
                showSplash.value && splashAdReady.value && splashAd.value != null -> 4
                !showSplash.value -> when {
                    splashLoading.value -> 1
                    currentUser.value == null -> 2
                    else -> 3
                }

                else -> 0
            }

            AnimatedContent(
                targetState = screen,
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "appRoot"
            ) { target ->
                when (target) {
                    // Codes 0 and 1 both fall through to SplashScreen. Closing the ad clears
                    // showSplash, which moves the screen to 1, 2 or 3.
                    4 -> splashAd.value?.let { ad ->
                        SplashAdScreen(ad) { showSplash.value = false }
                    }

                    2 -> LoginScreen()
                    3 -> MainScreen()
                    else -> SplashScreen()
                }
            }
        }

        @JvmStatic
        @JvmName("AudioSpectrumBackground")
        @Composable
        fun AudioSpectrumBackground(modifier: Modifier, color: Color) {
            val isPlaying = PlayerManager.isPlaying.collectAsState()
            // 每根频谱条的 (速度, 相位, 偏移)
            val bars = remember {
                List(48) { index ->
                    val i = index.toFloat()
                    // Bar 0 has speed and phase 0, so its wave stays at 0.5.
                    Triple(0.3f * i, 0.7f * i, i * 0.15f)
                }
            }
            // 中间高两边低的基础高度，带固定种子的随机抖动
            val baseHeights = remember {
                // The fixed seed gives the same heights on every composition. Bar 24 has base 0.8
                // and bar 0 has 0.2, plus up to 0.2 jitter, so heights stay between 0.2 and 1.0 of
                // the canvas.
                val random = Random(42)
                List(48) { index ->
                    val center = 48 / 2.0f
                    val base = (1.0f - abs(index - center) / center) * 0.6f + 0.2f
                    random.nextFloat() * 0.2f + base
                }
            }
            val time = remember { mutableFloatStateOf(0.0f) }

            LaunchedEffect(isPlaying.value) {
                // Time advances only while playing, so pausing freezes the bars at their last
                // shape.
                while (isPlaying.value) {
                    withFrameMillis { frameTime ->
                        time.floatValue = frameTime / 1000f
                    }
                }
            }

            Canvas(modifier = modifier.fillMaxSize()) {
                val barWidth = size.width / bars.size
                bars.forEachIndexed { index, (speed, phase, shift) ->
                    val wave = (sin((time.floatValue + shift) * speed + phase) + 1f) / 2f
                    val barHeight = size.height * baseHeights[index] * wave
                    drawRect(
                        color = color,
                        topLeft = Offset(index * barWidth, size.height - barHeight),
                        size = Size(barWidth, barHeight)
                    )
                }
            }
        }

        @JvmStatic
        @Composable
        fun SplashScreen() {
            LaunchedEffect(Unit) {
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.Background)
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painter = painterResource(id = 2131099649),
                        contentDescription = null,
                        modifier = Modifier
                            .size(96.dp)
                            .clip(RoundedCornerShape(24.dp))
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "\u6d41\u8424\u97f3\u4e50",
                        color = Color(0xFFECECEC),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = "\u8ba9\u597d\u97f3\u4e50\u5982\u6d41\u8424\u822c\u70b9\u4eae\u591c\u665a",
                        color = AppColors.TextSecondary,
                        fontSize = 14.sp
                    )
                }
            }
        }

        @JvmStatic
        @Composable
        fun UpdateCheckDialog() {
            val updateCheck = remember { mutableStateOf<UpdateCheck?>(null) }
            val context = LocalContext.current

            LaunchedEffect(Unit) {
                // A failed check yields null, so no dialog appears.
                updateCheck.value = runCatching { ApiClient.checkUpdate() }.getOrNull()
            }

            val update = updateCheck.value
            if (update != null) {
                AlertDialog(
                    onDismissRequest = {
                        // 强制更新时不允许关闭
                        if (update.forceUpdate != 1) {
                            updateCheck.value = null
                        }
                    },
                    confirmButton = {
                        TextButton(onClick = {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl)))
                            if (update.forceUpdate != 1) {
                                updateCheck.value = null
                            }
                        }) {
                            Text("立即更新")
                        }
                    },
                    dismissButton = if (update.forceUpdate != 1) {
                        {
                            TextButton(onClick = { updateCheck.value = null }) {
                                Text("稍后")
                            }
                        }
                    } else {
                        null
                    },
                    title = { Text("发现新版本 ${update.versionName}") },
                    text = { Text(update.content ?: "") },
                    containerColor = AppColors.DialogBackground
                )
            }
        }

        fun readNullable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // A leading int flags presence: zero means null and that no object data follows.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        /**
         * Parses an ISO-8601 duration that has only D before T and only H, M and S after it. For
         * example, "PT1H30M" gives 90 minutes and "-P1DT2H" gives minus 26 hours.
         */
        fun parseIsoDuration(isoString: String): Duration {
            val length = isoString.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val first = isoString[0]
            var index = if (first == '+' || first == '-') 1 else 0
            val isNegative = index > 0 && isoString.startsWith('-')
            if (length <= index) {
                throw IllegalArgumentException("No components")
            }
            if (isoString[index] != 'P') {
                throw IllegalArgumentException()
            }
            index++
            if (index == length) {
                throw IllegalArgumentException()
            }
            var prevUnit: DurationUnit? = null
            var result = Duration.ZERO
            var isTimeComponent = false
            while (index < length) {
                if (isoString[index] == 'T') {
                    // T may appear only once and must be followed by a component, so "P1DT" and
                    // "PT1HT1M" throw.
                    if (isTimeComponent || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    isTimeComponent = true
                    continue
                }
                var end = index
                // The scan keeps digits, signs and dots, so "+5" or "1.5" becomes one component,
                // and the next character must be the unit letter.
                while (end < isoString.length) {
                    val c = isoString[end]
                    if (c !in '0'..'9' && c !in "+-.") {
                        break
                    }
                    end++
                }
                val component = isoString.substring(index, end)
                if (component.isEmpty()) {
                    throw IllegalArgumentException()
                }
                val unitIndex = index + component.length
                if (unitIndex < 0 || unitIndex >= isoString.length) {
                    throw IllegalArgumentException("Missing unit for value $component")
                }
                val unitChar = isoString[unitIndex]
                index = unitIndex + 1
                val unit = if (!isTimeComponent) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    DurationUnit.DAYS
                } else {
                    when (unitChar) {
                        'H' -> DurationUnit.HOURS
                        'M' -> DurationUnit.MINUTES
                        'S' -> DurationUnit.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                }
                // DurationUnit is ordered from NANOSECONDS up to DAYS, so each unit must be
                // strictly smaller than the one before it. For example, "PT1M1H" and "PT1H2H" both
                // throw.
                if (prevUnit != null && prevUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                // Only seconds take a fraction, so "PT1.5S" gives 1 s plus 0.5 s. A dot in any
                // other unit, or a leading dot, reaches toLong and throws NumberFormatException.
                if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                    // 秒允许带小数部分
                    val whole = component.substring(0, dotIndex)
                    val withWhole = result + durationOf(parseOverLongIsoComponent(whole), unit)
                    // The substring keeps the dot, so ".5" parses as 0.5.
                    val fraction = component.substring(dotIndex).toDouble()
                    result = withWhole + fraction.toDuration(unit)
                } else {
                    result += durationOf(parseOverLongIsoComponent(component), unit)
                }
                prevUnit = unit
            }
            // A leading sign applies to the whole sum, after all components have been added.
            return if (isNegative) -result else result
        }

        fun addBackPressedCallback(
            dispatcher: OnBackPressedDispatcher,
            owner: LifecycleOwner?,
            onBackPressed: OnBackPressedCallback.() -> Unit
        ) {
            // The callback is enabled from the start. With an owner, the dispatcher ties the
            // callback to that lifecycle.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
            if (owner != null) {
                dispatcher.addCallback(owner, callback)
            } else {
                dispatcher.addCallback(callback)
            }
        }

        /**
         * Guava returns a fixed-size list backed by the array. set writes through to the array,
         * while add and remove throw.
         */
        fun asList(vararg values: Int): List<Int> = Ints.asList(*values)

        fun checkRadix(radix: Int) {
            // The range 2..36 matches Character.MIN_RADIX and Character.MAX_RADIX.
            if (radix !in 2..36) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        fun checkSelfPermission(context: Context, permission: String?): Int {
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
                TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)) {
                if (NotificationManagerCompat.from(context).areNotificationsEnabled())
                    PackageManager.PERMISSION_GRANTED
                else
                    PackageManager.PERMISSION_DENIED
            } else {
                context.checkPermission(permission, Process.myPid(), Process.myUid())
            }
        }

        fun checkedCast(value: Long): Int {
            val result = value.toInt()
            // The round trip detects overflow: 2147483648 becomes negative and fails here.
            require(result.toLong() == value) { "Out of range: $value" }
            return result
        }

        fun close(scope: Closeable?, cause: Throwable?) {
            if (scope != null) {
                if (cause == null) {
                    scope.close()
                } else {
                    // With a pending cause, a close failure is attached as suppressed so the
                    // original error stays primary. Without a cause, the failure propagates.
                    try {
                        scope.close()
                    } catch (e: Throwable) {
                        cause.addSuppressed(e)
                    }
                }
            }
        }

        fun computeSizeMultiplier(
            srcWidth: Int,
            srcHeight: Int,
            dstWidth: Int,
            dstHeight: Int,
            scale: Scale
        ): Double {
            // For example, a 200×100 source into 100×100 gives a width ratio of 0.5 and a height
            // ratio of 1.0. FILL then gives 1.0 to cover, and FIT gives 0.5. A zero source side
            // yields Infinity or NaN.
            val widthPercent = dstWidth.toDouble() / srcWidth
            val heightPercent = dstHeight.toDouble() / srcHeight
            return when (scale) {
                Scale.FILL -> maxOf(widthPercent, heightPercent)
                Scale.FIT -> minOf(widthPercent, heightPercent)
            }
        }

        fun constrainToRange(value: Int, min: Int): Int {
            require(min <= 1073741823) {
                "min ($min) must be less than or equal to max (1073741823)"
            }
            // The upper bound is fixed at 1073741823. For example, value 5 with min 10 gives 10.
            return minOf(maxOf(value, min), 1073741823)
        }

        fun <R, T> createUnintercepted(
            receiver: R,
            completion: Continuation<T>,
            block: suspend R.() -> T
        ): Continuation<Unit> {
            // Only creates the coroutine. It runs when the returned continuation is resumed with
            // Unit.
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        // 以毫秒构造 Duration
        fun durationOfMillis(millis: Long): Duration = millis.toDuration(DurationUnit.MILLISECONDS)

        fun durationOfMillisNormalized(millis: Long): Duration {
            // Within about ±4.6e12 ms, the product with 1_000_000 stays under Long.MAX_VALUE / 2
            // nanoseconds. For example, 1500 ms becomes 1_500_000_000 ns.
            return if (millis in -4611686018426L until 4611686018427L) {
                (millis * 1000000).nanoseconds
            } else {
                durationOfMillis(millis.coerceIn(-4611686018427387903L, 4611686018427387903L))
            }
        }

        fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = first.uppercaseChar()
            val upperSecond = second.uppercaseChar()
            // The lowercase check catches pairs whose uppercase forms differ but which still match
            // case-insensitively.
            return upperFirst == upperSecond || upperFirst.lowercaseChar() == upperSecond.lowercaseChar()
        }

        fun escapeBytes(input: ByteString): String {
            val builder = StringBuilder(input.size())
            var i = 0
            while (i < input.size()) {
                val b = input.byteAt(i)
                when (b.toInt()) {
                    '\\'.code -> builder.append("\\\\")
                    '\''.code -> builder.append("\\'")
                    '\"'.code -> builder.append("\\\"")
                    0x0a -> builder.append("\\n")
                    0x0d -> builder.append("\\r")
                    0x09 -> builder.append("\\t")
                    0x0b -> builder.append("\\v")
                    0x0c -> builder.append("\\f")
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    else -> {
                        // Bytes are signed, so 0x80 to 0xFF are negative and also land here.
                        if (b < 32 || b > 126) {
                            // 不可打印字节按八进制转义
                            builder.append('\\')
                            // Writes three octal digits from the low eight bits: 0xFF gives "\377"
                            // and 0x7F gives "\177".
                            builder.append(((b.toInt() ushr 6 and 3) + 48).toChar())
                            builder.append(((b.toInt() ushr 3 and 7) + 48).toChar())
                            builder.append(((b.toInt() and 7) + 48).toChar())
                        } else {
                            builder.append(b.toInt().toChar())
                        }
                    }
                }
                i++
            }
            return builder.toString()
        }

        fun <T> firstNonNull(first: T?, second: T?): T {
            if (first != null) {
                return first
            }
            // Throws only when both values are null.
            if (second == null) {
                throw NullPointerException("Both parameters are null")
            }
            return second
        }

        fun fromByteArray(bytes: ByteArray): Int {
            require(bytes.size >= 4) { "array too small: ${bytes.size} < 4" }
            // Reads the first four bytes big-endian and ignores any extra bytes; [1, 2, 3, 4]
            // gives 0x01020304. The first byte needs no mask because shl 24 drops its sign
            // extension.
            return (bytes[3].toInt() and 0xff) or
                ((bytes[0].toInt() shl 24) or
                    ((bytes[1].toInt() and 0xff) shl 16) or
                    ((bytes[2].toInt() and 0xff) shl 8))
        }

        fun getZoomHiItem(context: Context, layer: Int): Drawable {
            // A null drawable becomes an IllegalStateException naming the ID.
            return AppCompatResources.getDrawable(context, layer)
                ?: throw IllegalStateException("Invalid resource ID: $layer")
        }

        fun interceptedContinuation(continuation: Continuation<Any?>): Continuation<Any?> {
            // Resuming through the returned continuation goes through the dispatcher from its
            // context.
            return continuation.intercepted()
        }

        fun isWhitespace(c: Char): Boolean {
            // isSpaceChar also counts Unicode space separators, such as the no-break space, which
            // Character.isWhitespace rejects.
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }
    }
}
