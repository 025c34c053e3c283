/*
 * Runs the Discover page. DiscoverScreen holds the load state, the latest row, the recommendation
 * list and the pending exposure routes. It calls applyPreloaded on first entry, on each new data
 * event, on each library change and on pull-to-refresh. applyPreloaded sets the load state and
 * latest row from the library, then fills recommendations from the preloader or a network fetch.
 * Once the state is Loaded, DiscoverContent draws the weather card, subtitle, latest row and
 * recommendations. Each new recommendation list makes setRecommendRoutes queue its first six
 * tracks; trackExposures later sends queued tracks as "expose" events and empties the queue.
 */
package app.ui.discover

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DeviceThermostat
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Umbrella
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppPreloader
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.NotificationBus
import app.star2936.guava3291.state.PlayerManager as Player
import app.star2936.guava3291.state.WeatherContext
import palette.AppColors.Accent
import palette.AppColors.CardBackground
import palette.AppColors.TextPrimary
import palette.AppColors.TextSecondary
import widgets.TrackCover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DiscoverContent(
    latest: List<Track>,
    tracks: List<Track>,
    libraryTracks: List<Track>,
    enabled: Boolean,
    scene: String,
    sceneLabel: String,
    temperature: Double?,
    city: String?,
    onRetry: () -> Unit,
    onSelect: (Track) -> Unit,
    onLatestSelect: (Track) -> Unit,
    onRefresh: () -> Unit,
    onRecommendShown: () -> Unit,
    refreshing: Boolean,
) {
    // 副标题：汇总推荐理由（去重、最多三项），没有理由时显示默认说明
    val subtitle = remember(tracks) {
        // Null and empty reasons are dropped and duplicates keep their first position, so reasons
        // [A, null, "", A, B, C, D] give "A · B · C"; only an all-missing list falls back to the
        // default text.
        val reasons = tracks.mapNotNull { it.reason }.filter { it.isNotEmpty() }.distinct()
        if (reasons.isEmpty()) "根据你的听歌行为推荐" else reasons.take(3).joinToString(" · ")
    }

    Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        // The refresh indicator follows the caller's refreshing flag, so it stays visible until
        // the caller clears it, not when onRefresh returns.
        PullToRefreshBox(
            isRefreshing = refreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize()
        ) {
            // The recommendations below are emitted with a plain loop rather than a lazy column,
            // so every card is composed up front and the whole page scrolls as one vertical
            // column.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                // 天气卡
                WeatherCard(scene, sceneLabel, temperature, city, onRetry)

                Text(text = subtitle, color = TextSecondary)

                // 最新生成歌曲
                LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // A horizontal LazyRow can sit inside the vertically scrolling column because
                    // it scrolls on the other axis.
                    items(latest) { t ->
                        LatestCard(t, onClick = { onLatestSelect(t) })
                    }
                }

                // 推荐列表
                for (t in tracks) {
                        // Each card's click hands its own track to onSelect, which in
                        // DiscoverScreen also starts playback with the whole list as the queue.
                        RecommendCard(t, onClick = { onSelect(t) })
                    }
            }

            // 推荐列表变化时记录曝光
            LaunchedEffect(tracks) { onRecommendShown() }
        }
    }
}

/**
 * Owns all state for the page and is the only caller shown of DiscoverContent, wiring its
 * callbacks to playback, weather refresh and exposure tracking.
 */
@Composable
fun DiscoverScreen() {
        // Starts as Loading and leaves it only when an effect below runs applyPreloaded.
        var loadState by remember { mutableStateOf(LoadState.Loading) }
        var latest by remember { mutableStateOf<List<Track>>(emptyList()) }
        var tracks by remember { mutableStateOf<List<Track>>(emptyList()) }
        // 下拉刷新进行中
        var refreshing by remember { mutableStateOf(false) }
        // 待上报曝光的推荐（trackId 与推荐路由）
        val recommendRoutes = remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }

        // Coroutines started from this scope, including exposure sends and fetches, are cancelled
        // when the screen leaves composition.
        val scope = rememberCoroutineScope()

        // 收集曲库
        val libTracks by Library.tracks.collectAsState()

        // 收集天气上下文
        val weatherCtx = WeatherContext
        // Each weather flow is collected separately, so a change to any one of them recomposes the
        // card.
        val weatherAvailable by weatherCtx.isAvailable.collectAsState()
        val currentScene by weatherCtx.scene.collectAsState()
        val currentLabel by weatherCtx.sceneLabel.collectAsState()
        val currentTemp by weatherCtx.temperature.collectAsState()
        val currentCity by weatherCtx.city.collectAsState()

        // 请求定位权限，授权结果返回后刷新天气
        val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
            scope.launch { WeatherContext.refresh() }
        }
        // Asked once per entry into composition; the result callback refreshes weather whether or
        // not permission was granted.
        LaunchedEffect(Unit) { permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION) }

        // 监听最后数据事件以在数据更新后刷新推荐
        val lastEvent by NotificationBus.lastDataEvent.collectAsState()
        // Keyed on the last data event, so each new event flushes pending exposures and re-applies
        // library data; libTracks here is the value at the time the effect starts.
        LaunchedEffect(lastEvent) {
            trackExposures(scope, recommendRoutes, null)
            applyPreloaded(libTracks, { s -> loadState = s }, { v -> tracks = v }, { v -> latest = v }, scope)
        }

        // 首次进入时加载
        LaunchedEffect(Unit) {
            // On first composition this effect, the event effect above and the libTracks effect
            // below all start, so applyPreloaded is called more than once on entry.
            trackExposures(scope, recommendRoutes, null)
            applyPreloaded(libTracks, { s -> loadState = s }, { v -> tracks = v }, { v -> latest = v }, scope)
        }

        // 曲库变化时重新整理
        LaunchedEffect(libTracks) { applyPreloaded(libTracks, { s -> loadState = s }, { v -> tracks = v }, { v -> latest = v }, scope) }

        // 按加载状态渲染
        when (loadState) {
            // Shown until the library has been checked; an empty library goes to Empty, any other
            // goes to Loaded.
            LoadState.Loading -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Accent, strokeWidth = 2.dp)
                Spacer(modifier = Modifier.height(14.dp))
                Text(text = "加载中…", color = TextSecondary, fontSize = 13.sp)
            }
            // Error is rendered here, but applyPreloaded itself only ever sets Empty or Loaded.
            LoadState.Error -> EmptyState(Icons.Outlined.WifiOff, "加载失败\n请检查网络后重试", Modifier.fillMaxSize())
            LoadState.Empty -> EmptyState(Icons.Filled.AutoAwesome, "暂时没有可发现的内容\n去首页上传歌曲后，这里会有推荐", Modifier.fillMaxSize())
            // Only this branch composes DiscoverContent, so the exposure effect and
            // pull-to-refresh exist only while the state is Loaded.
            LoadState.Loaded -> {
                DiscoverContent(
                    latest = latest,
                    tracks = tracks,
                    libraryTracks = libTracks,
                    enabled = weatherAvailable,
                    scene = currentScene ?: "",
                    sceneLabel = currentLabel ?: "",
                    temperature = currentTemp,
                    city = currentCity,
                    onRetry = {
                        // 刷新天气
                        scope.launch { WeatherContext.refresh() }
                    },
                    onSelect = { t ->
                        trackExposures(scope, recommendRoutes, t.id)
                        Player.play(t, tracks)
                    },
                    onLatestSelect = { t -> Player.play(t) },
                    onRefresh = {
                        // 下拉刷新：先上报待曝光推荐，再重新整理曲库并拉取推荐
                        scope.launch {
                            // The flag is cleared only after the fetch below returns; a failed
                            // fetch yields an empty list, so the flag is still reset.
                            refreshing = true
                            trackExposures(scope, recommendRoutes, null)
                            // If the preloader is not ready this launches its own fetch as well,
                            // and whichever setter runs last decides the list.
                            applyPreloaded(libTracks, { s -> loadState = s }, { v -> tracks = v }, { v -> latest = v }, scope)
                            // Replacing tracks changes the key of the exposure effect in
                            // DiscoverContent, which queues the new first six tracks.
                            tracks = fetchRecommendations()
                            refreshing = false
                        }
                    },
                    onRecommendShown = { setRecommendRoutes(scope, recommendRoutes, tracks) },
                    refreshing = refreshing
                )
            }
        }
}

/**
 * 上报待曝光推荐的 "expose" 事件并清空待上报列表。
 * @param excludeId 不上报曝光的 trackId，为 null 时全部上报。
 */
internal fun trackExposures(
    scope: CoroutineScope,
    recommendRoutes: MutableState<List<Pair<String, String>>>,
    excludeId: String?,
) {
    // Example: pending [(a, r1), (b, r2)] with excludeId b sends one event for a, and both pairs
    // leave the queue.
    var recs = recommendRoutes.value
    if (excludeId != null) {
        recs = recs.filter { it.first != excludeId }
    }
    // The queue is emptied before sending, so a second call right after finds nothing and sends no
    // duplicate events; the excluded track is dropped, not kept.
    recommendRoutes.value = emptyList()
    if (recs.isEmpty()) return
    val events = recs.map { (id, route) ->
        BehaviorEvent(id, "expose", 1.0, BehaviorEvent.metaJSON(mapOf("route" to route)))
    }
    // Sending is asynchronous in the given scope, so the caller returns before the events are
    // delivered.
    scope.launch {
        NotificationBus.sendBehavior(events)
    }
}

@Composable
internal fun LatestCard(track: Track, onClick: () -> Unit) {
    // The whole 150 dp column is the click target; title and author are cut to one line each.
    Column(modifier = Modifier.width(150.dp).clickable(onClick = onClick)) {
        TrackCover(track, Modifier.size(150.dp), 16.dp, null)
        Spacer(modifier = Modifier.height(8.dp))
        Text(track.title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary, maxLines = 1)
        Text(track.displayAuthor, fontSize = 12.sp, color = TextSecondary, maxLines = 1)
    }
}

@Composable
internal fun RecommendCard(track: Track, onClick: () -> Unit) {
    // The reason badge is drawn over the cover's top-end corner; a track without a reason shows
    // the default label instead.
    Column(modifier = Modifier.width(190.dp).clickable(onClick = onClick)) {
        Box {
            TrackCover(track, Modifier.size(190.dp), 18.dp, null)
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Accent)
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(text = track.reason ?: "推荐", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(track.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary, maxLines = 1)
        Text(track.displayAuthor, fontSize = 12.sp, color = TextSecondary, maxLines = 1)
    }
}

/**
 * Any scene not in the list, including the empty string DiscoverScreen passes for a null scene,
 * falls back to the sparkle icon.
 */
@Composable
internal fun WeatherCard(scene: String, sceneLabel: String, temperature: Double?, city: String?, onRefresh: () -> Unit) {
    // 简单天气通知卡：显示场景图标、标签、温度与城市，并支持主动刷新
    val accent = Accent
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(CardBackground)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier
            .size(48.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(accent.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
            val icon = when (scene) {
                "rain" -> Icons.Filled.Umbrella
                "cloudy" -> Icons.Filled.Cloud
                "snow" -> Icons.Filled.AcUnit
                "clear_day_morning" -> Icons.Filled.WbSunny
                "clear_day_afternoon" -> Icons.Filled.WbSunny
                "clear_day_evening" -> Icons.Filled.WbTwilight
                "night" -> Icons.Filled.NightsStay
                "hot" -> Icons.Filled.WbSunny
                "cold" -> Icons.Filled.DeviceThermostat
                else -> Icons.Filled.AutoAwesome
            }
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = accent)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = "今日心情 · ${sceneLabel}", fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = TextPrimary)
            Spacer(modifier = Modifier.height(3.dp))
            Row {
                if (temperature != null) {
                    // toInt truncates toward zero, so 23.7 shows 23°C and -0.5 shows 0°C.
                    Text(text = "${temperature.toInt()}°C", fontSize = 12.sp, color = TextSecondary)
                }
                // The separator is part of the city text, so with no temperature the line starts
                // with " · ".
                if (!city.isNullOrEmpty()) Text(text = " · $city", fontSize = 12.sp, color = TextSecondary)
            }
        }
        // Only the small icon is clickable; in DiscoverScreen its callback refreshes the weather
        // context.
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(16.dp).clickable { onRefresh() }, tint = accent)
    }
}

/**
 * 从 Api 拉取个性推荐，失败降级为空列表。
 * 只给"发现"页用；走 playlist_id="discover" + 场景感知。
 */
internal suspend fun fetchRecommendations(): List<Track> = try {
    // 从 WeatherContext 读取场景信号
    val weatherCtx = WeatherContext
    // The weather context's location and hour are passed as they are read here; any Exception from
    // the call becomes an empty list instead of propagating.
    Api.recommend(
        playlistId = "discover",
        lat = weatherCtx.lat,
        lng = weatherCtx.lng,
        hour = weatherCtx.hour,
    )
} catch (_: Exception) {
    emptyList()
}

/**
 * 先上报已有的待曝光推荐，再把前 6 首推荐记为新的待曝光路由。
 * @param scope 用于 launch 异步发送曝光埋点的协程作用域。
 */
internal fun setRecommendRoutes(
    scope: CoroutineScope,
    recommendRoutes: MutableState<List<Pair<String, String>>>,
    tracks: List<Track>,
) {
    // The previous batch is reported before it is overwritten, so a list replaced without a tap
    // still has its exposures sent.
    trackExposures(scope, recommendRoutes, null)  // 先记录曝光
    // Only the first six tracks are queued, so ten recommendations give six pairs; a missing route
    // is stored as an empty string.
    recommendRoutes.value = tracks.take(6).map { Pair(it.id, it.recRoute ?: "") }
}

/**
 * 根据曲库更新最新歌曲与加载状态；推荐已预加载时直接使用，否则异步拉取。
 */
internal fun applyPreloaded(
    libraryTracks: List<Track>,
    setLoadedState: (LoadState) -> Unit,
    setRecommended: (List<Track>) -> Unit,
    setLatestTracks: (List<Track>) -> Unit,
    scope: CoroutineScope,
) {
    // An empty library shows the Empty state even if recommendations were preloaded. Otherwise the
    // six newest library tracks by created become the latest row.
    if (libraryTracks.isEmpty()) setLoadedState(LoadState.Empty)
    else { setLatestTracks(libraryTracks.sortedByDescending { it.created }.take(6)); setLoadedState(LoadState.Loaded) }
    // The ready flag is read twice; when it is set the preloaded list is used at once, otherwise a
    // fetch is launched and the list is set when it completes.
    val preloader = AppPreloader
    if (preloader.discoverRecommendedReady.value) setRecommended(preloader.recommended.value)
    if (!preloader.discoverRecommendedReady.value) scope.launch { setRecommended(fetchRecommendations()) }
}
