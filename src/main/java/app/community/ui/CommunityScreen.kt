/*
 * Shows the community tab, keeping all list state in remembered states that it hands to the
 * refresh and load-more functions. refreshPosts replaces the list with page 1 and bumps
 * postsGeneration. loadMorePosts appends the next page, but drops its result when a refresh or a
 * board change happened during its request. A snapshot flow on the scroll position and post count
 * runs the load-more step. The first load, the retry text, the chips and pull-to-refresh each
 * start a reload with the same states. loadBoards replaces the board list only when its request
 * succeeds.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.CommunityApi
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import palette.AppColors

/**
 * The community tab: board chips, the post list of the selected board (all boards while none is
 * selected) with paging and pull refresh, and the compose button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityScreen(onCompose: () -> Unit, onOpenPost: (String) -> Unit) {
    val scope = rememberCoroutineScope()
    val boards = remember { mutableStateListOf<CommunityApi.Board>() }
    val posts = remember { mutableStateListOf<CommunityApi.Post>() }
    // A null here means all boards are shown, with no chip-specific board.
    val selectedBoardId = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val loadingMore = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the last page loaded into the list, starting at 1.
    val page = remember { mutableStateOf(1) }
    // Starts true, so the first load-more check is not blocked before any page arrives.
    val hasMore = remember { mutableStateOf(true) }
    val message = remember { mutableStateOf<String?>(null) }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) { refreshCommunity(boards, posts, listState, selectedBoardId, loading, error, page, hasMore) }
    // Each scroll or list change checks whether the end is near.
    LaunchedEffect(listState) {
        // Pairs the last visible index with the post count, and snapshotFlow emits only when that
        // pair changes; an empty list gives 0 to 0. collect handles one emission at a time, so a
        // slow load-more delays the later ones.
        snapshotFlow { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) to posts.size }
            .collect { loadMoreCommunity(listState, posts, selectedBoardId, loadingMore, loading, error, page, hasMore) }
    }
    LaunchedEffect(message.value) { clearMessageAfterDelay(message) }

    Column(Modifier.fillMaxSize().background(AppColors.background)) {
        @Suppress("UNCHECKED_CAST")
        CommunityTopBar(remember(onCompose) { LoginGatedAction(onCompose, message, 0) } as () -> Unit)
        // The chip row: "全部", then one chip per board (CommunityLazyRowContent / BoardListItemContent).
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = remember(scope, listState) {
                // Remembered on scope and list state only. The lists and states it captures are
                // stable objects, so the row always reads their current values.
                CommunityLazyRowContent(boards, scope, listState, selectedBoardId, posts, loading, error, page, hasMore)
            },
        )
        // A pull at the top loads the selected board's first page again (LaunchCoroutineAction variant 0).
        PullToRefreshBox(
            loading.value,
            remember(scope, listState) { LaunchCoroutineAction(scope, posts, listState, loading, error, selectedBoardId, page, hasMore) as () -> Unit },
            Modifier.fillMaxWidth().weight(1f),
        ) {
            if (posts.isEmpty()) {
                // Order decides what an empty list shows: spinner first, then the error, then the
                // empty text. An error left over during a reload shows the spinner.
                when {
                    loading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.like, modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
                    }
                    error.value != null -> Column(
                        Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(error.value ?: "", color = AppColors.muted, fontSize = 13.sp)
                        Spacer(Modifier.height(12.dp))
                        Text(
                            "重新加载",
                            color = AppColors.like,
                            fontSize = 13.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .background(AppColors.surface)
                                .clickable { scope.launch { refreshCommunity(boards, posts, listState, selectedBoardId, loading, error, page, hasMore) } }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                    }
                    else -> EmptyCommunity()
                }
            } else {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(posts, key = { it.id }) { post ->
                        val boardName = boards.firstOrNull { it.id == post.boardId }?.name ?: ""
                        val onClick = remember(onOpenPost, post) { PostIdCallback(onOpenPost, post) }
                        // Rebuilt whenever the post changes by equality, so the handler holds the
                        // post currently shown.
                        val onLike = remember(scope, post) { PostLikeHandler(post, posts, scope, message) }
                        @Suppress("UNCHECKED_CAST")
                        PostItem(post, boardName, onClick as () -> Unit, onLike)
                    }
                    // A loading-more row wins over the end row. While more pages remain and
                    // nothing loads, no footer is shown.
                    if (loadingMore.value) {
                        item { CommunityListItem.LoadingMoreItem(this) }
                    } else if (!hasMore.value) {
                        item { CommunityListItem.EndOfListItem(this) }
                    }
                }
            }
        }
    }

    val text = message.value
    if (text != null) {
        MessageToast(text)
    }
}

@Composable
fun CommunityTopBar(onCompose: () -> Unit) {
    // Adds the status bar height before the fixed padding, so the bar sits below the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("社区", color = AppColors.primary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.size(34.dp).clip(CircleShape).background(AppColors.like).clickable { onCompose() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Default.Add, contentDescription = "发动态", tint = Color.White, modifier = Modifier.size(20.dp))
        }
    }
}

@Composable
fun EmptyCommunity() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("这里还没有动态，来发第一条吧", color = AppColors.muted, fontSize = 13.sp)
    }
}

@Composable
fun BoardChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip uses the like colour for its text and the same colour at 18% alpha behind
    // it.
    Text(
        label,
        color = if (selected) AppColors.like else AppColors.primary,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (selected) AppColors.like.copy(alpha = 0.18f) else AppColors.surface)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 7.dp),
    )
}

/** One post in the list: tapping the card opens it, the like row likes it. */
@Composable
fun PostItem(post: CommunityApi.Post, boardName: String, onClick: () -> Unit, onLike: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.surface)
            .clickable { onClick() }
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The author object's avatar and name win over the post's flat fields. A fixed name
            // shows when there is no author and authorName is empty.
            CommunityAvatar(post.author?.avatar ?: post.authorAvatar, 36)
            Spacer(Modifier.width(9.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    post.author?.displayName ?: post.authorName.ifEmpty { "萤火虫" },
                    color = AppColors.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(CommunityApi.relativeTime(post.created), color = AppColors.secondary, fontSize = 10.sp)
            }
            if (boardName.isNotEmpty()) {
                Text(boardName, color = AppColors.secondary, fontSize = 10.sp)
            }
        }
        if (post.content.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // Content is capped at six lines, with an ellipsis after that.
            Text(post.content, color = AppColors.primary, fontSize = 14.sp, lineHeight = 21.sp, maxLines = 6, overflow = TextOverflow.Ellipsis)
        }
        // Images win over video, so a post with both shows only images. The video branch needs a
        // non-blank videoUrl or a non-empty video, and shows the cover at 16:9.
        if (post.images.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            CommunityImageGrid(post.images, Modifier.fillMaxWidth())
        } else if (!post.videoUrl.isNullOrBlank() || post.video.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            CommunityVideoThumb(CommunityApi.mediaUrl(post.cover), Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        }
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(
                Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onLike() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (post.liked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = "点赞",
                    tint = if (post.liked) AppColors.like else AppColors.secondary,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(4.dp))
                // The count shows only when it is positive. A count of zero shows the like label
                // instead.
                Text(if (post.likeCount > 0) post.likeCount.toString() else "点赞", color = AppColors.secondary, fontSize = 11.sp)
            }
            Spacer(Modifier.width(20.dp))
            Text("评论 ${post.commentCount}", color = AppColors.secondary, fontSize = 11.sp)
        }
    }
}

/** A video in the list shows only its cover with a play mark; it plays in the detail. */
@Composable
fun CommunityVideoThumb(coverUrl: String, modifier: Modifier) {
    Box(modifier.clip(RoundedCornerShape(10.dp)).background(Color.Black), contentAlignment = Alignment.Center) {
        // With an empty cover, only the black box and the play mark are drawn.
        if (coverUrl.isNotEmpty()) RemoteImage(coverUrl, null, Modifier.fillMaxSize(), ContentScale.Crop)
        Icon(Icons.Default.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(30.dp))
    }
}

@Composable
fun CommunityImageGrid(images: List<String>, modifier: Modifier) {
    DetailImageGrid(images, modifier)
}

@Composable
fun CommunityAvatar(url: String, size: Int) {
    Box(Modifier.size(size.dp).clip(CircleShape).background(AppColors.like.copy(alpha = 0.25f))) {
        // An empty url leaves the tinted circle. A non-empty one goes through mediaUrl first.
        if (url.isNotEmpty()) RemoteImage(CommunityApi.mediaUrl(url), null, Modifier.fillMaxSize(), ContentScale.Crop)
    }
}

/** A network image (coil). */
@Composable
internal fun RemoteImage(url: String, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) {
    AsyncImage(model = url, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}

// ─────────────────────── loaders ───────────────────────

/** A failed request keeps the boards as they were. */
suspend fun loadBoards(boards: SnapshotStateList<CommunityApi.Board>) {
    runCatching { CommunityApi.boards() }.onSuccess {
        // Clear and add run only after the request succeeds, so a failure never leaves an empty
        // board row.
        boards.clear()
        boards.addAll(it)
    }
}

/** Counts the page-1 loads, so that a next page requested before one of them is dropped. */
private var postsGeneration = 0

/** Loads page 1 of the selected board (all boards for null) in place of the list. */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
suspend fun refreshPosts(
    posts: SnapshotStateList<CommunityApi.Post>,
    listState: LazyListState,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    selectedBoardId: MutableState<String?>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    // Set before the try, so finally resets it on success, on an exception, or on cancellation.
    loading.value = true
    error.value = null
    try {
        // Bumped before the request. A load-more that read 3 before this point sees 4 when its
        // answer comes back, and discards it.
        postsGeneration++
        val result = CommunityApi.posts(selectedBoardId.value, 1)
        // Cleared only after the request succeeds, so a failed refresh keeps the old posts on
        // screen.
        posts.clear()
        posts.addAll(result.posts)
        page.value = 1
        hasMore.value = result.hasMore
        // A request, not a suspending scroll: the list may not be laid out yet.
        listState.requestScrollToItem(0)
    } catch (e: Exception) {
        // An exception without a message falls back to the fixed text. The screen shows that error
        // only while the list is empty.
        error.value = e.message ?: "加载失败"
    } finally {
        loading.value = false
    }
}

/** Appends the next page; does nothing while a load runs or after the last page. */
suspend fun loadMorePosts(
    posts: SnapshotStateList<CommunityApi.Post>,
    selectedBoardId: MutableState<String?>,
    loadingMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    page: MutableState<Int>,
    hasMore: MutableState<Boolean>,
) {
    // Skips while a refresh runs, while another load-more runs, or after the server reported no
    // more pages.
    if (loading.value || loadingMore.value || !hasMore.value) return
    loadingMore.value = true
    try {
        // After page 2, this requests page 3. page advances only once the result is accepted.
        val next = page.value + 1
        val board = selectedBoardId.value
        val generation = postsGeneration
        val result = CommunityApi.posts(board, next)
        // A stale answer is dropped by returning from inside the try. finally still clears
        // loadingMore, and page and hasMore stay as they were.
        if (generation != postsGeneration || board != selectedBoardId.value) return
        // A post published meanwhile shifts the pages; one already shown is not added twice.
        posts.addAll(result.posts.filter { p -> posts.none { it.id == p.id } })
        page.value = next
        hasMore.value = result.hasMore
    } catch (e: Exception) {
        // A failed next page leaves page and hasMore unchanged, so a later scroll asks for the
        // same page again.
        error.value = e.message ?: "加载失败"
    } finally {
        loadingMore.value = false
    }
}
