/*
 * Builds the home feed: a vertical pager of player cards over PlayerManager's shared queue, each
 * card shaded by a color extracted from its track and carrying lyrics, an interaction row, a
 * progress bar and bottom sheets. HomeScreen keeps the pager and PlayerManager's current index in
 * step both ways: a settled swipe calls playAt, and an index changed elsewhere scrolls the pager.
 * Only the card whose page equals the current index is active; it publishes its color, and its
 * progress readers follow the player while the other cards keep the last value they read. Sheets
 * open when a callback sets a boolean state flag and close when dismissal clears it.
 */
package app.ui.lambdas

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.AllInclusive
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Waves
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.state.AuthManager
import app.star2936.guava3291.state.LyricsLinesCache
import app.star2936.guava3291.state.NetworkMonitor
import app.star2936.guava3291.state.PlayerManager
import app.lyric.ColorTone
import app.lyric.LyricBlock
import app.lyric.LyricsPane
import app.lyric.DurationFormat.formatDuration
import app.star2936.guava3291.ui.comment.CommentSheet
import app.star2936.guava3291.ui.home.MoreActionsSheet
import app.star2936.guava3291.ui.home.TrackDetailSheet
import app.star2936.guava3291.ui.home.TrackFeedbackSheet
import palette.AppColors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Label and icon pairs for the preset tab, in display order; EQPanel marks a row selected by
 * comparing its label with the panel title, and passes that same label to onDismiss.
 */
val effectOptions = listOf(
    "原音" to Icons.AutoMirrored.Filled.VolumeUp, "3D 立体音效" to Icons.Filled.Waves, "360 环绕" to Icons.Filled.AllInclusive,
    "复古" to Icons.Filled.History, "现场" to Icons.Filled.Mic, "流行" to Icons.Filled.MusicNote, "摇滚" to Icons.Filled.Album,
)

/**
 * Bottom sheet with two tabs: the spatial effect, which calls onSelect and leaves the sheet open,
 * and the presets, which report the tapped label through onDismiss. The caller passes the current
 * preset as title, so a title equal to "全景音效" opens on tab 0 and highlights the spatial row; any
 * other title opens on the presets and marks the matching row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EQPanel(
    title: String,
    subtitle: String,
    onSelect: () -> Unit,
    onDismiss: (String) -> Unit,
    onClose: () -> Unit,
) {
    // Tab 0 holds the spatial effect, tab 1 the presets
    var activeTab by remember {
        // The initial tab is computed only on first composition, so later title changes do not
        // switch the tab while the sheet stays open.
        mutableIntStateOf(if (title != "全景音效") 1 else 0)
    }
    ModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = Color(0xFF1C1C1E)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A label's index doubles as its tab number, so reordering this list also changes
                // which content each tab shows.
                listOf("全景音效", "音效").forEachIndexed { index, label ->
                    Text(
                        label,
                        color = if (activeTab == index) Color(0xFFA06BFF) else Color(0xFFDEDEED),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clickable { activeTab = index }
                    )
                }
            }

            if (activeTab == 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (title == "全景音效") Color(0xFF2A253A) else Color(0xFF242429))
                        .clickable { onSelect() }
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "全景音效",
                        color = AppColors.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        subtitle,
                        color = Color(0xFFA1A1B5),
                        fontSize = 13.sp
                    )
                }
            } else {
                effectOptions.forEach { (label, icon) ->
                    val selected = title == label
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (selected) Color(0xFF2A253A) else Color(0xFF242429))
                            .clickable { onDismiss(label) }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            icon,
                            null,
                            tint = Color(0xFF6F9CFF),
                            modifier = Modifier.size(21.dp)
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(
                            label,
                            color = if (selected) Color(0xFFA06BFF) else Color(0xFFDEDEED),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f)
                        )
                        // The check mark shows only on the row whose label equals title, so at
                        // most one row is marked, and none if title matches no label.
                        if (selected) {
                            Icon(
                                Icons.Filled.Check,
                                null,
                                tint = Color(0xFFA06BFF),
                                modifier = Modifier.size(14.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The pager's page count reads queue.size on every measure, and its initial page is clamped to 0
 * when the index is outside the queue, including -1 or an empty queue. The three effects below
 * form a loop that does not spin: following the index scrolls the pager, the settled page then
 * equals currentIndex, and the first effect skips playAt.
 */
@Composable
fun HomeScreen() {
    val queue by PlayerManager.queue.collectAsState()
    val currentIndex by PlayerManager.currentIndex.collectAsState()
    val pagerState = rememberPagerState(
        initialPage = if (currentIndex >= 0 && currentIndex < queue.size) currentIndex else 0
    ) { queue.size }

    // The settled page becomes the playing track (not on a queue change: a track inserted or a new queue
    // moves the index first, and the pager follows it below)
    LaunchedEffect(pagerState.settledPage) {
        val page = pagerState.settledPage
        // The bounds check guards against a settled page left over from a longer queue after the
        // queue has shrunk.
        if (page in queue.indices && page != currentIndex) {
            PlayerManager.playAt(page)
        }
    }
    // Extend the queue when the pager nears its end
    LaunchedEffect(pagerState.settledPage, queue.size) {
        // This fires on the last two pages, for example pages 8 and 9 of a 10-track queue. Because
        // queue.size is a key, the check runs again after loadMore grows the queue.
        if (queue.isNotEmpty() && pagerState.settledPage >= queue.size - 2) {
            PlayerManager.loadMore()
        }
    }
    // Follow index changes made elsewhere
    LaunchedEffect(currentIndex, queue.size) {
        if (currentIndex in queue.indices && pagerState.currentPage != currentIndex) {
            // scrollToPage jumps without animation, so an index changed from elsewhere (next
            // track, a notification) moves the pager straight to that page.
            pagerState.scrollToPage(currentIndex)
        }
    }

    VerticalPager(
        state = pagerState,
        modifier = Modifier.fillMaxSize(),
        key = { page -> queue[page].id }
    ) { page ->
        PlayerCard(queue[page], page == currentIndex)
    }
    // The comment sheet opened from the card, the track menu or a notification
    val showComments by AppRouter.showCommentSheet.collectAsState()
    val commentTrack by AppRouter.pendingCommentTrack.collectAsState()
    val highlightId by AppRouter.highlightCommentId.collectAsState()
    if (showComments) {
        // The sheet appears only when the flag is set and a pending track exists; closing it
        // clears only the flag, leaving the pending track and the highlight id as they were.
        commentTrack?.let { CommentSheet(it, highlightId) { AppRouter.showCommentSheet.value = false } }
    }
}

/**
 * Like, comment and share buttons with small count badges. The counts are local state seeded from
 * the track and remembered per track id, so a pager page that is reused for another track starts
 * from that track's values.
 */
@Composable
fun InteractionRow(track: Track, modifier: Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var liked by remember(track.id) { mutableStateOf(track.isLiked == true) }
    // A null count from the track counts as zero, so no badge is drawn.
    var likeCount by remember(track.id) { mutableStateOf(track.likeCount ?: 0) }
    var shareCount by remember(track.id) { mutableStateOf(track.shareCount ?: 0) }

    LaunchedEffect(track.id) {
        liked = track.isLiked == true
        likeCount = track.likeCount ?: 0
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(30.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box {
            Icon(
                painterResource(2131099738),
                "点赞",
                modifier = Modifier
                    .size(26.dp)
                    .clickable {
                        liked = !liked
                        // The count changes immediately, before toggleLike runs, and it is not
                        // rolled back here. The call runs in the player's scope, which outlives the card.
                        likeCount += if (liked) 1 else -1
                        PlayerManager.scope.launch { PlayerManager.toggleLike(track, liked) }
                    },
                tint = if (liked) Color(0xFFFF3B30) else AppColors.textPrimary
            )
            // Badges appear only for positive counts and cap their text at "99+", for example 150
            // shows as "99+" and 0 shows nothing.
            if (likeCount > 0) {
                Text(
                    if (likeCount > 99) "99+" else likeCount.toString(),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(8.dp, (-4).dp),
                    color = AppColors.textPrimary,
                    fontSize = 10.sp
                )
            }
        }
        Box {
            Icon(
                painterResource(2131099731),
                "评论",
                modifier = Modifier
                    .size(26.dp)
                    .clickable { scope.launch { PlayerManager.openComments(track) } },
                tint = AppColors.textPrimary
            )
            if ((track.commentCount ?: 0) > 0) {
                val commentCount = track.commentCount!!
                Text(
                    if (commentCount > 99) "99+" else commentCount.toString(),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(8.dp, (-4).dp),
                    color = AppColors.textPrimary,
                    fontSize = 10.sp
                )
            }
        }
        Box {
            Icon(
                painterResource(2131099741),
                "分享",
                modifier = Modifier
                    .size(26.dp)
                    .clickable {
                        // The local share count rises only after shareTrack returns normally; if
                        // it throws or is cancelled, the badge does not change.
                        scope.launch {
                            PlayerManager.shareTrack(context, track)
                            shareCount += 1
                        }
                    },
                tint = AppColors.textPrimary
            )
            if (shareCount > 0) {
                Text(
                    if (shareCount > 99) "99+" else shareCount.toString(),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(8.dp, (-4).dp),
                    color = AppColors.textPrimary,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Error message and retry button shown over a card when loading fails. The text and the extra hint
 * depend on NetworkMonitor's offline flag, and the button calls PlayerManager.retry. The JvmName
 * annotation only changes the method's name as seen from the JVM.
 */
@Composable
@JvmName("loadFailedView")
fun LoadFailedView(track: Track) {
    val isOffline by NetworkMonitor.isOffline.collectAsState()
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            if (isOffline) "网络未连接" else "加载失败",
            color = AppColors.textSecondary,
            fontSize = 14.sp
        )
        if (isOffline) {
            Spacer(Modifier.height(4.dp))
            Text(
                "网络恢复后自动续播",
                color = AppColors.textTertiary,
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.buttonBackground)
                .clickable { PlayerManager.retry() }
                .padding(horizontal = 18.dp, vertical = 8.dp)
        ) {
            Text(
                "重试",
                color = AppColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Full-screen card for one track. It gathers per-track state (dominant color, lyrics, favorite and
 * follow flags) and hands it to PlayerCardContent. It then lays the lyric overlay, the failure
 * view and the interaction row on top, and hosts the bottom sheets those controls open.
 */
@Composable
fun PlayerCard(track: Track, isActive: Boolean) {
    // The state object, not just its value, is passed to PlayerCardContent, so both read and write
    // the same color; it is keyed by track id and resets to null for a new track.
    val dominantState = remember(track.id) { mutableStateOf<Color?>(null) }
    var dominant by dominantState
    LaunchedEffect(track.id) {
        dominant = ColorTone.extractDominant(track)
    }
    // The visible card publishes its cover color
    if (isActive) {
        // This write runs on every recomposition of the active card, not once, and only after
        // extraction has produced a color.
        dominant?.let { PlayerManager.playerCardDominant.value = it }
    }

    val isPlaying by PlayerManager.isPlaying.collectAsState()
    PlayerManager.isBuffering.collectAsState()
    val loadFailed by PlayerManager.loadFailed.collectAsState()
    val selectedEQ by PlayerManager.selectedEQ.collectAsState()
    // True until rememberLyrics finishes, which is only when the cache has no entry for this track
    // when the card first composes.
    val lyricsLoading = remember(track.id) { mutableStateOf(LyricsLinesCache.INSTANCE.map[track.id] == null) }
    val lines = rememberLyrics(track.id, lyricsLoading)
    // Position in seconds that only moves while this card is active; inactive cards keep the last
    // value they read.
    val positionSeconds = rememberProgressState(isActive)
    val durationState = PlayerManager.duration.collectAsState()
    val duration by durationState

    // Fraction being dragged on the progress bar, or null when no drag is in progress; it is
    // shared with PlayerCardContent, which passes it on.
    val seekPreview = remember { mutableStateOf<Float?>(null) }
    val showMoreState = remember { mutableStateOf(false) }
    var showMore by showMoreState
    // The lyrics preview's tap selects page 1: the card's full lyric pane
    val lyricsPage = remember { mutableStateOf(0) }
    var showEq by remember { mutableStateOf(false) }
    var showDetails by remember { mutableStateOf(false) }
    var shareRequested by remember { mutableStateOf(false) }
    var showFeedback by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // This is read once per composition rather than collected, so a login or logout changes the
    // effects below only when something else causes a recomposition.
    val userId = AuthManager.currentUser.value?.id
    var favorite by remember(track.id) { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(track.id, userId) {
        // The result stays null when no user is signed in, which is separate from a known false.
        favorite = userId?.let { PlayerManager.isFavorite(it, track.id) }
    }
    val following = remember(track.id) { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(track.id, userId) { loadFollowStateTask(track, userId, following) }
    val userRepository = remember(following) { UserRepository(scope, following) }

    // The color fades over 600 ms from its previous value, and starts from a dark gray fallback
    // until extraction finishes, so the background never jumps abruptly.
    val animatedDominant by animateColorAsState(
        dominant ?: Color(0xFF1C1C1F),
        tween(600),
        label = "dominant"
    )
    val hsl = ColorTone.toHsl(animatedDominant.red, animatedDominant.green, animatedDominant.blue)
    // Three shades derived from the animated color's hue and saturation, with the last argument
    // set to 0.62, 0.5 and 0.3 for the three gradient stops.
    val gradient = Triple(
        ColorTone.shade(animatedDominant, hsl.hue, hsl.saturation, 0.62f),
        ColorTone.shade(animatedDominant, hsl.hue, hsl.saturation, 0.5f),
        ColorTone.shade(animatedDominant, hsl.hue, hsl.saturation, 0.3f),
    )

    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Example: with a 24 dp status bar the top bar is 80 dp and content starts at 86 dp; with a 48
    // dp navigation bar the bottom reserve is 112 dp.
    val topBarHeight = 56.dp + topInset
    val contentTop = 6.dp + topBarHeight
    val contentBottom = 64.dp + bottomInset

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // PlayerCardContent returns a function that is invoked with this BoxWithConstraints scope,
        // so it draws first and every overlay below stacks above it in order.
        PlayerCardContent(
            gradient, isActive && isPlaying, contentBottom, topBarHeight, dominantState, track, lines, userId,
            userRepository, following, lyricsPage, positionSeconds, lyricsLoading, seekPreview, durationState, showMoreState,
        ).invoke(this)
        // The lyric overlay covers the whole card, and a tap anywhere on it sets the page back to
        // 0, which closes it.
        if (lyricsPage.value == 1) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f))
                    .clickable { lyricsPage.value = 0 },
                contentAlignment = Alignment.Center
            ) {
                LyricsPane(lines, positionSeconds, duration)
            }
        }
        if (loadFailed) {
            Box(Modifier.align(Alignment.Center)) { LoadFailedView(track) }
        }
        // The content's ⋮ opens the track menu; the like, comment and share row sits above the cover
        InteractionRow(track, Modifier.align(Alignment.TopEnd).padding(top = contentTop, end = 20.dp))
    }

    // The menu gets callbacks that only set flags; each sheet below renders while its flag is true
    // and clears it on dismissal.
    if (showMore) {
        MoreActionsSheet(
            track,
            selectedEQ,
            { showMore = false },
            { showEq = true },
            { shareRequested = true },
            { showDetails = true },
            { showFeedback = true },
            { scope.launch { PlayerManager.download(track) } },
        )
    }
    if (showFeedback) {
        TrackFeedbackSheet(track, { showFeedback = false }, { _, _ -> showFeedback = false })
    }
    if (showDetails) {
        TrackDetailSheet(track, { showDetails = false })
    }
    if (showEq) {
        // This scope and spatialStatus are remembered inside the if, so closing the panel cancels
        // a pending toggle, and reopening it starts again from an empty status.
        val eqScope = rememberCoroutineScope()
        var spatialStatus by remember { mutableStateOf("") }
        val spatialMode by PlayerManager.spatialMode.collectAsState()
        EQPanel(
            selectedEQ,
            if (spatialMode) "playing" else if (spatialStatus.isNotEmpty()) spatialStatus else "idle",
            { eqScope.launch { spatialStatus = PlayerManager.toggleSpatialMode(track, !spatialMode) } },
            { preset ->
                PlayerManager.selectEQ(preset)
                // Choosing a preset closes the panel, while the spatial toggle leaves it open so
                // its subtitle can update.
                showEq = false
            },
            { showEq = false },
        )
    }
    if (shareRequested) {
        val context = LocalContext.current
        // The effect is keyed on Unit, so it runs once each time the flag turns true; clearing the
        // flag afterwards lets a later request start a new run.
        LaunchedEffect(Unit) {
            PlayerManager.shareTrack(context, track)
            shareRequested = false
        }
    }
}

/**
 * Returns a track's lyric lines, starting from LyricsLinesCache's map and, when that gives
 * nothing, replacing them with what the cache's load returns. The state is keyed by track id, so
 * changing the id starts again from the cache.
 */
@Composable
fun rememberLyrics(trackId: String, loading: MutableState<Boolean>? = null): List<LyricBlock> {
    var lines by remember(trackId) {
        mutableStateOf(LyricsLinesCache.INSTANCE.map[trackId] ?: emptyList())
    }
    LaunchedEffect(trackId) {
        // An empty list, whether missing from the map or cached as empty, triggers a load; a
        // non-empty cached list is used as it is.
        if (lines.isEmpty()) {
            lines = LyricsLinesCache.INSTANCE.load(trackId)
        }
        // The loading flag is cleared even when no load was needed, so a caller passing one always
        // sees it end at false.
        loading?.value = false
    }
    return lines
}

/** Playback position in seconds; only follows the player while [isActive]. */
@Composable
fun rememberProgressState(isActive: Boolean): Double {
    // produceState keeps one value across key changes, so turning inactive stops collecting but
    // keeps the last value rather than resetting it.
    val progress by produceState(PlayerManager.progress.value, isActive) {
        if (isActive) PlayerManager.progress.collect { value = it }
    }
    val duration by PlayerManager.duration.collectAsState()
    // Progress is a fraction of the track, for example a 200-second duration at 0.25 gives 50.0.
    return duration * progress
}

/**
 * Seek bar for the active track: it draws the background, buffered and played layers, a buffering
 * sweep and a thumb, and turns taps and drags into seeks. A drag reports previews through onScrub,
 * calls seekToFraction on release, and holds that value as a pending seek until the player's
 * progress catches up. A tap seeks at once and animates the bar to the tapped point.
 */
@Composable
fun PlayerProgressBar(seekPreview: Float?, onScrub: (Float?) -> Unit, isActive: Boolean) {
    val progress by produceState(PlayerManager.progress.value, isActive) {
        if (isActive) PlayerManager.progress.collect { value = it }
    }
    val currentTime by produceState(PlayerManager.currentTime.value, isActive) {
        if (isActive) PlayerManager.currentTime.collect { value = it }
    }
    val bufferProgress by PlayerManager.bufferProgress.collectAsState()
    val isBuffering by PlayerManager.isBuffering.collectAsState()
    val duration by PlayerManager.duration.collectAsState()
    PlayerManager.isPlaying.collectAsState()
    val scope = rememberCoroutineScope()

    // Animation state for taps: animatedFraction glides toward animationTarget, and gestureId lets
    // a finished animation tell whether a newer gesture has begun since.
    val animatedFraction = remember { Animatable(0f) }
    var animationTarget by remember { mutableStateOf<Float?>(null) }
    // Fraction of a drag-seek that has been requested but not yet reflected in progress; while
    // set, it holds the bar at that point instead of letting it jump back.
    var pendingSeek by remember { mutableStateOf<Float?>(null) }
    var animationJob by remember { mutableStateOf<Job?>(null) }
    var gestureId by remember { mutableIntStateOf(0) }
    var downX by remember { mutableFloatStateOf(0f) }
    var dragStartFraction by remember { mutableFloatStateOf(0f) }
    var dragFraction by remember { mutableFloatStateOf(0f) }
    var pressed by remember { mutableStateOf(false) }

    // The bar thickens and the thumb grows while pressed, using a spring with damping 0.7 and
    // stiffness 400.
    val trackHeight by animateDpAsState(
        if (pressed) 5.dp else 3.dp,
        spring(0.7f, 400f),
        label = "trackH"
    )
    val thumbSize by animateDpAsState(
        if (pressed) 15.dp else 10.dp,
        spring(0.7f, 400f),
        label = "thumbS"
    )

    // Preview wins over a pending seek, which wins over a running animation
    val rawFraction = seekPreview ?: pendingSeek
        ?: if (animationTarget != null) animatedFraction.value else progress.toFloat()
    // Example: a preview of 0.4 wins even over a pending seek at 0.6, and the result is clamped so
    // that stray values outside 0 to 1 never overdraw the bar.
    val fraction = rawFraction.coerceIn(0f, 1f)

    val seekTo = rememberUpdatedState<(Float) -> Unit> { target -> PlayerManager.seekToFraction(target) }
    var widthPx by remember { mutableStateOf(0) }

    // Drop the pending seek once the player has caught up
    LaunchedEffect(progress, pendingSeek) {
        val target = pendingSeek
        // Example: with a pending seek of 0.5, a reported progress of 0.495 clears it, while 0.48
        // does not.
        if (target != null && abs(progress - target) < 0.01) {
            pendingSeek = null
        }
    }
    // Give up on a pending seek the player never reports
    LaunchedEffect(pendingSeek) {
        if (pendingSeek != null) {
            // Restarted whenever pendingSeek changes; if the player has not caught up within 1.5
            // s, the bar goes back to following progress.
            delay(1500)
            pendingSeek = null
        }
    }

    val scrub = rememberUpdatedState(onScrub)
    var dragging by remember { mutableStateOf(false) }
    var pressJob by remember { mutableStateOf<Job?>(null) }

    // The three handlers are held in updated state because pointerInput below is keyed on Unit and
    // never restarts; reading .value gives each event the latest fraction, width and callbacks.
    val pressHandler = rememberUpdatedState { x: Float ->
        gestureId++
        downX = x
        dragging = false
        dragStartFraction = fraction
        dragFraction = fraction
        pressJob?.cancel()
        // The pressed look waits 150 ms, so a quick tap released sooner cancels it and the bar
        // never grows.
        pressJob = scope.launch {
            delay(150)
            pressed = true
        }
    }
    val dragHandler = rememberUpdatedState { x: Float, touchSlop: Float ->
        if (!dragging && abs(x - downX) > touchSlop) {
            dragging = true
            pressJob?.cancel()
            pressed = true
            animationTarget = null
        }
        if (dragging && widthPx > 0) {
            // Example: on a 1000 px bar, starting at 0.2 and moving 300 px right gives 0.5; the
            // result is clamped to 0 to 1.
            dragFraction = (dragStartFraction + (x - downX) / widthPx).coerceIn(0f, 1f)
            scrub.value(dragFraction)
        }
    }
    val releaseHandler = rememberUpdatedState { x: Float, cancelled: Boolean ->
        pressJob?.cancel()
        pressJob = null
        pressed = false
        // Losing the pointer cancels without seeking, and clears the preview only if a drag had
        // started.
        if (cancelled) {
            if (dragging) scrub.value(null)
        } else {
            val target = when {
                dragging -> dragFraction
                // A tap seeks to its x position, for example x 250 on a 1000 px bar gives 0.25;
                // with no measured width it keeps the current fraction.
                widthPx > 0 -> (x / widthPx).coerceIn(0f, 1f)
                else -> fraction
            }
            scrub.value(null)
            seekTo.value(target)
            if (dragging) {
                pendingSeek = target
            } else {
                // Taps glide the bar to the new position
                val id = gestureId
                animationJob?.cancel()
                animationTarget = target
                animationJob = scope.launch {
                    animatedFraction.snapTo(fraction)
                    animatedFraction.animateTo(target, tween(250))
                    // Only the gesture that started this animation clears the target; if a newer
                    // press came in between, its own state is left alone.
                    if (gestureId == id) animationTarget = null
                }
            }
        }
        dragging = false
    }

    Column(Modifier.fillMaxWidth()) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(28.dp)
        ) {
            // An empty full-size layer whose only job is to measure the width in pixels for the
            // drag, tap and sweep arithmetic.
            Box(
                Modifier
                    .fillMaxSize()
                    .onSizeChanged { widthPx = it.width }
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(trackHeight)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(50))
                    .background(Color.White.copy(alpha = 0.18f))
            )
            // The buffered layer spans the buffered fraction, and the played bar drawn above it
            // covers the part already played.
            Box(
                Modifier
                    .fillMaxWidth(bufferProgress.toFloat().coerceIn(0f, 1f))
                    .height(trackHeight)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(50))
                    .background(Color.White.copy(alpha = 0.38f))
            )
            // The played layer uses the same combined fraction as the thumb, so previews, pending
            // seeks and tap animations move both together.
            Box(
                Modifier
                    .fillMaxWidth(fraction)
                    .height(trackHeight)
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(50))
                    .background(Color.White)
            )

            val screenDensity = LocalDensity.current
            // The sweep shows only while buffering with no preview, animation or pending seek, so
            // it never hides a position the user has just chosen.
            if (isBuffering && seekPreview == null && animationTarget == null && pendingSeek == null) {
                val sweepPhase by rememberInfiniteTransition("bufferingSweep").animateFloat(
                    0f,
                    1f,
                    infiniteRepeatable(tween(800, easing = LinearEasing), RepeatMode.Restart),
                    label = "sweepPhase"
                )
                // A segment grows at the start, slides across, then shrinks into the end
                val segment = max((widthPx * 0.25f).toInt(), 8)
                // From phase 0 to 0.3 the segment grows from the left edge; from 0.3 to 0.7 it
                // slides across; from 0.7 to 1 it shrinks against the right edge. Example: 400 px
                // bar, phase 0.5 gives slide 0.5 and a start of 150 px.
                val (segmentWidth, segmentStart) = when {
                    sweepPhase < 0.3f -> {
                        val grow = sweepPhase / 0.3f
                        Pair(segment * grow, 0f)
                    }
                    sweepPhase < 0.7f -> {
                        val slide = (sweepPhase - 0.3f) / 0.4f
                        Pair(segment.toFloat(), slide * (widthPx - segment))
                    }
                    else -> {
                        val shrink = (1 - (sweepPhase - 0.7f) / 0.3f) * segment
                        Pair(shrink, widthPx - shrink)
                    }
                }
                Box(
                    Modifier
                        .height(trackHeight)
                        .width(with(screenDensity) { segmentWidth.toDp() })
                        .align(Alignment.CenterStart)
                        .offset {
                            // The start is clamped so the segment stays inside the bar, and to 0
                            // when the bar is narrower than the segment.
                            IntOffset(
                                segmentStart.roundToInt()
                                    .coerceIn(0, max(widthPx - segmentWidth.roundToInt(), 0)),
                                0
                            )
                        }
                        .clip(RoundedCornerShape(50))
                        .background(Color.White)
                )
            }

            val thumbPx = with(screenDensity) { thumbSize.roundToPx() }
            Box(
                Modifier
                    .size(thumbSize)
                    .align(Alignment.CenterStart)
                    .offset { IntOffset(((widthPx - thumbPx) * fraction).roundToInt(), 0) }
                    .clip(CircleShape)
                    .background(Color.White)
            )

            // This transparent layer sits on top, so it receives every touch on the bar, including
            // touches over the thumb.
            Box(
                Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        val touchSlop = with(screenDensity) { 4.dp.toPx() }
                        awaitEachGesture {
                            val down = awaitFirstDown()
                            pressHandler.value(down.position.x)
                            while (true) {
                                val event = awaitPointerEvent()
                                // The loop follows only the pointer that went down first; if that
                                // pointer is gone from the event, the gesture counts as cancelled
                                // at its down position.
                                val change = event.changes.firstOrNull { it.id == down.id }
                                if (change == null) {
                                    releaseHandler.value(down.position.x, true)
                                    break
                                }
                                if (!change.pressed) {
                                    releaseHandler.value(change.position.x, false)
                                    break
                                }
                                dragHandler.value(change.position.x, touchSlop)
                                // Each move is marked consumed so other gesture handlers treat it
                                // as handled by the bar.
                                change.consume()
                            }
                        }
                    }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                if (isBuffering) "缓冲中…"
                else if (seekPreview != null) formatDuration(duration * seekPreview)
                else formatDuration(currentTime),
                color = AppColors.textTertiary,
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace
            )
            Text(
                formatDuration(duration),
                color = AppColors.textTertiary,
                fontSize = 12.sp,
                fontFamily = FontFamily.Monospace
            )
        }
    }
}
