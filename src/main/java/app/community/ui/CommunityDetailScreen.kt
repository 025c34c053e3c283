/*
 * Shows one community post with its comments and a bar for writing a new comment.
 * CommunityDetailScreen keeps the post, the comment list, the loading and error flags and a
 * short-lived message in remembered state. loadPostAndComments fills that state when postId
 * changes or when the user retries, and the screen draws a spinner, an error view or the post list
 * depending on which of those is set. Sending a comment posts it through CommunityApi, prepends
 * the result to the shared comment list and raises the post's comment count. Likes go through
 * CommentLikeClick, which gets the same list and message state. DetailImageGrid,
 * CommunityInlineVideo, CommentRow and MessageToast are the pieces the screen is drawn from.
 */
package app.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.star2936.guava3291.data.CommunityApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import palette.AppColors

/**
 * Entry point for the detail page. onBack is called from the header arrow, and onOpenUser is
 * called with an author id when a comment avatar is tapped. All state below is remembered, so it
 * survives recomposition but not leaving the screen.
 */
@Composable
fun CommunityDetailScreen(postId: String, onBack: () -> Unit, onOpenUser: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    // The post, loading, error and message values are held as MutableState objects, not only as
    // delegated vars, because loadPostAndComments and CommentLikeClick write to them from outside
    // this function.
    val postState = remember { mutableStateOf<CommunityApi.Post?>(null) }
    var post by postState
    // A snapshot list, so inserts from send() and rewrites from loading or likes recompose the
    // LazyColumn.
    val comments = remember { mutableStateListOf<CommunityApi.Comment>() }
    // Starts true so the first frame shows the spinner rather than the error view before the first
    // load has run.
    val loadingState = remember { mutableStateOf(true) }
    val loading by loadingState
    val errorState = remember { mutableStateOf<String?>(null) }
    val error by errorState
    var input by remember { mutableStateOf("") }
    var sending by remember { mutableStateOf(false) }
    val toastState = remember { mutableStateOf<String?>(null) }
    var toast by toastState
    val listState = rememberLazyListState()

    // A local wrapper, so the first load and the retry button make the same call with the same
    // states.
    suspend fun load() = loadPostAndComments(postId, comments, postState, loadingState, errorState)

    // Keyed on postId. A new id cancels a running load and starts another, while the same id keeps
    // one load across recompositions.
    LaunchedEffect(postId) { load() }
    // Each non-null message is cleared after 1500 ms. Setting a different message restarts the
    // timer because the effect key changes.
    LaunchedEffect(toast) { if (toast != null) { delay(1500); toast = null } }

    // A send starts only when the trimmed text is non-empty and no send is in flight, so a double
    // tap posts once. The button checks the same things, but this guard holds for any caller.
    fun send() {
        val text = input.trim()
        if (text.isEmpty() || sending) return
        sending = true
        scope.launch {
            runCatching {
                // The comment is posted as plain text, with no images and not anonymous.
                val comment = CommunityApi.createComment(postId, text, images = emptyList(), anonymous = false)
                // Inserted at index 0, so the newest comment appears first, right under the
                // heading, without a reload.
                comments.add(0, comment)
                // Raises the local count so the card matches the list, e.g. 7 becomes 8. When post
                // is null the result stays null.
                post = post?.copy(commentCount = post?.commentCount?.plus(1) ?: 1)
                // The input is cleared only after the server accepted the comment, so on failure
                // the typed text is kept for another try.
                input = ""
                // Item 0 of the list is the post card, so this scrolls to the top; the new comment
                // sits just below the heading there.
                listState.animateScrollToItem(0)
            }.onFailure {
                // Any failure in the block lands here and shows the exception message, or a fixed
                // fallback when there is none.
                toast = "发送失败：${it.message ?: "网络错误"}"
            }
            // Runs after success and failure alike, because runCatching holds the exception. The
            // send button therefore always becomes usable again.
            sending = false
        }
    }

    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        // The header row is padded by the status bar height, so the back arrow is not drawn under
        // the system bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(34.dp).clip(CircleShape).clickable { onBack() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Default.ArrowBack,
                    contentDescription = "返回",
                    tint = AppColors.primary,
                    modifier = Modifier.size(20.dp),
                )
            }
            Spacer(Modifier.width(6.dp))
            Text("动态", color = AppColors.primary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        }

        // The spinner shows only while no post is held. A reload while a post is already shown
        // keeps the list on screen.
        if (loading && post == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.like, modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            }
        } else if (post == null) {
            Column(
                Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(error ?: "动态不见了", color = AppColors.muted, fontSize = 13.sp)
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.surface)
                        .clickable { scope.launch { load() } }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    Text("重新加载", color = AppColors.like, fontSize = 13.sp)
                }
            }
        } else {
            // This branch is reached only when post is non-null, so the assertion holds. p is a
            // stable local for the item lambdas.
            val p = post!!
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().weight(1f),
                contentPadding = PaddingValues(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                item {
                    // Keyed on the post id, so a different post starts collapsed.
                    val expanded = remember(p.id) { mutableStateOf(false) }
                    Column(Modifier.fillMaxWidth().background(AppColors.surface).padding(14.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            CommunityAvatar(p.author?.avatar ?: "", 50)
                            Spacer(Modifier.width(10.dp))
                            Column {
                                // When the post has no author, a fixed placeholder name and an
                                // empty avatar key are used.
                                Text(p.author?.displayName ?: "萤火虫", color = AppColors.primary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                Text(CommunityApi.relativeTime(p.created), color = AppColors.secondary, fontSize = 11.sp)
                            }
                        }
                        Spacer(Modifier.height(10.dp))
                        Text(
                            p.content,
                            color = AppColors.primary,
                            fontSize = 14.sp,
                            lineHeight = 22.sp,
                            maxLines = if (expanded.value) Int.MAX_VALUE else 3,
                        )
                        // The toggle appears only when the raw string has more than 80 characters.
                        // It flips the same expanded state the Text above reads when choosing
                        // between three lines and no limit.
                        if (p.content.length > 80) {
                            Text(
                                if (expanded.value) "收起" else "全文",
                                color = AppColors.like,
                                fontSize = 11.sp,
                                modifier = Modifier.padding(top = 4.dp).clickable { expanded.value = !expanded.value },
                            )
                        }
                        Spacer(Modifier.height(10.dp))
                        // Images take precedence over video. Two or more go to the grid, exactly
                        // one is shown alone at 4:3, and the video is shown only when there are no
                        // images and its url is not blank.
                        when {
                            p.images.size >= 2 -> DetailImageGrid(p.images, Modifier.fillMaxWidth())
                            p.images.size == 1 -> RemoteImage(
                                CommunityApi.mediaUrl(p.images.first()),
                                null,
                                Modifier.fillMaxWidth().aspectRatio(1.3333334f).clip(RoundedCornerShape(8.dp)),
                                ContentScale.Crop,
                            )
                            !p.videoUrl.isNullOrBlank() -> CommunityInlineVideo(CommunityApi.mediaUrl(p.videoUrl!!), null, Modifier.fillMaxWidth().aspectRatio(1.3333334f))
                        }
                        Spacer(Modifier.height(12.dp))
                        Row {
                            // The like count uses the accent color when the current user has liked
                            // the post; the three counts come from the loaded post as they are.
                            Text("点赞 ${p.likeCount}", color = if (p.liked) AppColors.like else AppColors.secondary, fontSize = 11.sp, modifier = Modifier.weight(1f))
                            Text("评论 ${p.commentCount}", color = AppColors.secondary, fontSize = 11.sp, modifier = Modifier.weight(1f))
                            Text("浏览 ${p.viewCount}", color = AppColors.secondary, fontSize = 11.sp)
                        }
                    }
                }
                item {
                    Text("全部评论", color = AppColors.secondary, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 2.dp, vertical = 2.dp))
                }
                // With no comments, a single placeholder item replaces the rows, so the list still
                // shows the post card and the heading.
                if (comments.isEmpty()) {
                    item {
                        Text("暂无评论，来抢沙发", color = AppColors.secondary, fontSize = 12.sp,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 30.dp), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                    }
                } else {
                    // Rows are keyed by comment id, so a comment prepended by send() or changed by
                    // a like keeps its row. Reply puts a mention in front of whatever is already
                    // typed, e.g. "hello" becomes "@name hello"; a missing author uses the
                    // placeholder name.
                    items(comments, key = { it.id }) { c ->
                        CommentRow(
                            c,
                            // Likes or unlikes at once, then takes the server's answer (or rolls back).
                            onLike = remember(c, scope) { CommentLikeClick(comments, c, scope, toastState) },
                            onReply = { input = "@${c.author?.displayName ?: "萤火虫"} " + input },
                            onOpenUser = onOpenUser,
                        )
                    }
                }
            }

            // imePadding lifts the input bar above the keyboard. The bottom padding adds the
            // navigation bar height on top of 8 dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .background(AppColors.surface)
                    .padding(bottom = 8.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White.copy(alpha = 0.07f))
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                ) {
                    // Placeholder drawn underneath the empty field
                    if (input.isEmpty()) {
                        Text("说点什么…", color = AppColors.secondary, fontSize = 13.sp)
                    }
                    // The field grows up to four lines. Every edit goes to input, which drives the
                    // placeholder, the button color and send().
                    BasicTextField(
                        value = input,
                        onValueChange = { input = it },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = AppColors.primary, fontSize = 13.sp),
                        maxLines = 4,
                    )
                }
                Spacer(Modifier.width(8.dp))
                // The button takes the accent color as soon as the trimmed input has text. Taps
                // are still ignored while a send is running, and send() repeats both checks.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(if (input.trim().isEmpty()) AppColors.disabled else AppColors.like)
                        .clickable(enabled = input.trim().isNotEmpty() && !sending) { send() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Send,
                        contentDescription = "发送",
                        tint = if (input.trim().isEmpty()) AppColors.secondary else Color.White,
                        modifier = Modifier.size(17.dp),
                    )
                }
            }
        }
    }

    // Read into a local so the null check smart-casts. It is drawn after the column, so the
    // message sits over the page.
    val messageText = toast
    if (messageText != null) {
        MessageToast(messageText)
    }
}

/** A short message near the bottom of a community page (this screen's and CommunityScreen's). */
@Composable
fun MessageToast(messageText: String) {
        // Fills the whole parent so that BottomCenter places the message 120 dp above the bottom
        // edge, drawn over whatever lies beneath it.
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Text(
                messageText,
                modifier = Modifier
                    .padding(bottom = 120.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.Black.copy(alpha = 0.82f))
                    .padding(horizontal = 16.dp, vertical = 9.dp),
                color = Color.White,
                fontSize = 13.sp,
            )
        }
}

/**
 * Lays out image keys as rows of equal-width tiles, turning each key into a url with
 * CommunityApi.mediaUrl.
 */
@Composable
internal fun DetailImageGrid(images: List<String>, modifier: Modifier) {
    // At most nine images, in rows of one, two or three
    val shown = images.take(9)
    // The column count depends on how many images are shown. One image gives one column, two and
    // four give two (four makes a 2x2 square), and every other count gives three. For example, 5
    // images make rows of 3 and 2, 9 make a 3x3 grid, and 10 are cut to 9.
    val columns = when (shown.size) {
        1 -> 1
        2, 4 -> 2
        else -> 3
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        shown.chunked(columns).forEach { rowImages ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // weight(1f) splits each row's width evenly. Tiles in a single column are 4:3, and
                // all others are square.
                rowImages.forEach { media ->
                    RemoteImage(
                        CommunityApi.mediaUrl(media),
                        null,
                        Modifier
                            .weight(1f)
                            .aspectRatio(if (columns == 1) 4f / 3f else 1f)
                            .clip(RoundedCornerShape(8.dp)),
                        ContentScale.Crop,
                    )
                }
                // A short last row is padded with empty weighted spacers, so its tiles keep the
                // same width as tiles in full rows. For example, 5 images add one spacer after the
                // second row's two tiles.
                if (rowImages.size < columns) {
                    repeat(columns - rowImages.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}

/**
 * Shows a cover and a play button until tapped, then an inline player view with a pause and play
 * toggle.
 */
@Composable
fun CommunityInlineVideo(videoUrl: String, coverUrl: String?, modifier: Modifier) {
    var started by remember { mutableStateOf(false) }
    var playing by remember { mutableStateOf(true) }
    val context = LocalContext.current
    // One ExoPlayer per composable instance, created on first composition and kept across
    // recompositions. The url is set only on the tap, so no media loads before then.
    val player = remember { ExoPlayer.Builder(context).build().apply { repeatMode = Player.REPEAT_MODE_OFF } }

    // Releases the player when this composable leaves the composition, for example when its list
    // item is disposed or the screen closes.
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }

    Box(
        modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        if (!started) {
            // With a null cover only the black box and the play icon show; CommunityDetailScreen
            // passes null here.
            coverUrl?.let {
                RemoteImage(it, null, Modifier.fillMaxSize(), ContentScale.Crop)
            }
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = .55f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Default.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(26.dp))
            }
            // Whole area starts playback
            Box(
                Modifier.fillMaxSize().clickable {
                    // The first tap sets and prepares the media and starts it. Setting started
                    // then swaps the cover for the player view. This box is drawn last, so it
                    // catches taps anywhere over the cover.
                    player.setMediaItem(MediaItem.fromUri(videoUrl))
                    player.prepare()
                    player.play()
                    started = true
                    playing = true
                },
            )
        } else {
            // The factory runs once when the view is created and binds it to the remembered
            // player.
            AndroidView(
                factory = { androidx.media3.ui.PlayerView(it).apply { this.player = player } },
                modifier = Modifier.fillMaxSize(),
            )
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = .45f))
                    .clickable {
                        // playing tracks the user's toggle rather than reading the player's state.
                        // It starts true because playback begins on the start tap.
                        if (playing) player.pause() else player.play()
                        playing = !playing
                    },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (playing) Icons.Default.Pause else Icons.Default.PlayArrow,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(22.dp),
                )
            }
        }
    }
}

/**
 * One comment card. A tap on the card starts a reply, while the avatar and the like icon have
 * their own handlers.
 */
@Composable
fun CommentRow(
    comment: CommunityApi.Comment,
    onLike: () -> Unit,
    onReply: () -> Unit,
    onOpenUser: (String) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface)
            .clickable { onReply() }
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // The inner clickable takes taps on the avatar, so they open the author's page instead of
        // starting a reply. With no author, the tap does nothing.
        Box(Modifier.clickable { comment.author?.let { onOpenUser(it.id) } }) {
            CommunityAvatar(comment.author?.avatar ?: "", 30)
        }
        Spacer(Modifier.width(9.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    comment.author?.displayName ?: "萤火虫",
                    color = AppColors.primary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
                // The badge shows only when the author flag is true. A null author or a false flag
                // shows none.
                if (comment.author?.isAi == true) {
                    Spacer(Modifier.width(4.dp))
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(3.dp))
                            .background(AppColors.aiBadge.copy(alpha = 0.22f))
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                    ) {
                        Text("AI", color = AppColors.aiBadge, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(Modifier.width(6.dp))
                Text(CommunityApi.relativeTime(comment.created), color = AppColors.secondary, fontSize = 9.sp)
            }
            Spacer(Modifier.height(3.dp))
            Text(comment.content, color = AppColors.primary, fontSize = 13.sp, lineHeight = 19.sp)
            // Only the first image of a comment is shown, at 60% of the row's text width.
            if (comment.images.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                RemoteImage(
                    CommunityApi.mediaUrl(comment.images.first()),
                    null,
                    Modifier.fillMaxWidth(0.6f).aspectRatio(1.3333334f).clip(RoundedCornerShape(8.dp)),
                    ContentScale.Crop,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A filled, accent-colored icon when the comment is liked, and an outline otherwise.
            // onLike comes from the caller.
            Icon(
                if (comment.liked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                contentDescription = "点赞",
                modifier = Modifier
                    .size(15.dp)
                    // No ripple on the small like icon
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onLike() },
                tint = if (comment.liked) AppColors.like else AppColors.secondary,
            )
            // The count is hidden at zero, so a comment with no likes shows the icon alone.
            if (comment.likeCount > 0) {
                Text(comment.likeCount.toString(), color = AppColors.secondary, fontSize = 9.sp)
            }
        }
    }
}

/**
 * The detail's load as a function of states: [postState] holds the post, [loadingState] the
 * spinner flag, [errorState] the error text.
 */
@Suppress("UNCHECKED_CAST")
suspend fun loadPostAndComments(
    postId: String,
    comments: SnapshotStateList<CommunityApi.Comment>,
    postState: MutableState<*>,
    loadingState: MutableState<*>,
    errorState: MutableState<*>,
) {
    (loadingState as MutableState<Boolean>).value = true
    (errorState as MutableState<String?>).value = null
    // The states arrive as MutableState<*> and are cast without a check, so callers must pass
    // Post?, Boolean and String? states, as CommunityDetailScreen does. The post is stored before
    // the comments are fetched, so when only the comment fetch throws, the post stays set and the
    // screen shows the list, not the error text.
    try {
        (postState as MutableState<CommunityApi.Post?>).value = CommunityApi.post(postId)
        // The list is cleared before the comment fetch, so a failed fetch leaves it empty rather
        // than holding the previous comments.
        comments.clear()
        comments.addAll(CommunityApi.comments(postId, 40).comments)
    } catch (e: Exception) {
        // Any Exception lands here, with a fixed fallback when it has no message. Throwables that
        // are not Exceptions pass through after the finally block.
        errorState.value = e.message ?: "加载失败"
    } finally {
        // Reset on success and failure alike, so the screen leaves the spinner. With no post, it
        // then shows the error view and its retry button.
        loadingState.value = false
    }
}
