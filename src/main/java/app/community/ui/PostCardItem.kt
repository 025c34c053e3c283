/*
 * Renders one community post as a rounded card inside a lazy list. The card has an author header,
 * optional text, an inline video or an image grid, an optional music strip, and a like and comment
 * footer. PostCardItem is built with the post, an author-click callback, a coroutine scope, a post
 * id, the post state and the message state, and its invoke draws everything top to bottom in one Column. A
 * section whose data is empty or null is skipped entirely, so it leaves no padding behind. Tapping
 * the avatar passes the whole post to onAuthorClick, and tapping the like row runs a
 * PostLikeAction built from the scope, both states and postId.
 */
package app.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.foundation.shape.RoundedCornerShape
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

import app.star2936.guava3291.data.CommunityApi
import app.star2936.guava3291.data.CommunityApi.Post
import app.community.ui.PostLikeAction
import palette.AppColors

/**
 * The caller owns postState and messageState and hands them in. This class only passes them to
 * PostLikeAction and never reads them while drawing.
 */
internal class PostCardItem(
    private val post: Post,
    private val onAuthorClick: (Post) -> Unit,
    private val actions: CoroutineScope,
    private val postId: String,
    private val postState: MutableState<*>,
    private val messageState: MutableState<String?>,
) : @Composable (LazyItemScope) -> Unit {
    /** The card as a lazy list item's content. */
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The clip comes before the background, so the background is drawn with the 16dp rounded
        // corners. The vertical padding is applied inside it, and each child adds its own
        // horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.cardBackground)
                .padding(vertical = 12.dp),
        ) {
            // Author row
            Row(
                modifier = Modifier.padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the avatar box is clickable. Tapping the name or the time does not call
                // onAuthorClick.
                Box(modifier = Modifier.clickable { onAuthorClick(post) }) {
                    CommunityAvatar(post.authorAvatar, 40)
                }
                Spacer(Modifier.width(10.dp))
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = post.authorName,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = AppColors.textPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The safe call means a post with a null author, or with isAi false, shows
                        // no badge and no extra spacer.
                        if (post.author?.isAi == true) {
                            Spacer(Modifier.width(5.dp))
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(AppColors.aiBadge.copy(alpha = 0.22f))
                                    .padding(horizontal = 4.dp, vertical = 1.dp),
                            ) {
                                Text(
                                    text = "AI",
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = AppColors.aiBadge,
                                )
                            }
                        }
                    }
                    Text(
                        text = CommunityApi.relativeTime(post.created),
                        fontSize = 10.sp,
                        color = AppColors.textTertiary,
                    )
                }
            }

            // Content text
            if (post.content.isNotEmpty()) {
                // Only reached when content is non-empty, so posts without text get no 10dp
                // vertical gap here.
                Text(
                    text = post.content,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                    fontSize = 15.sp,
                    lineHeight = 23.sp,
                    color = AppColors.textPrimary,
                )
            }

            // Media — video or image grid
            if (post.isVideo && post.video.isNotEmpty()) {
                // The video is chosen only when isVideo is set and the video path is non-empty. A
                // video post with an empty path falls through to the image branch and shows its
                // images, if it has any. With fillMaxWidth and a 16:9 ratio, a 320dp-wide slot
                // gets a height of 180dp.
                CommunityInlineVideo(
                    videoUrl = CommunityApi.mediaUrl(post.video),
                    coverUrl = CommunityApi.mediaUrl(post.cover),
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                )
            } else if (post.images.isNotEmpty()) {
                // Only reached when the video branch was not taken. A post with neither video nor
                // images shows no media block.
                CommunityImageGrid(
                    images = post.images,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }

            // Music
            post.music?.let { music ->
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color.White.copy(alpha = 0.05f))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The music cover path goes through CommunityApi.mediaUrl before loading, the
                    // same way the video and cover paths do.
                    val cover = CommunityApi.mediaUrl(music.cover)
                    AsyncImage(
                        model = cover,
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(7.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(9.dp))
                    // weight(1f) gives the name all the width left over after the cover and
                    // spacer, which keeps the play icon pinned to the end. A long name is cut to
                    // one ellipsized line, and an empty name shows the fixed fallback text
                    // instead.
                    Text(
                        text = music.name.ifEmpty { "分享了一首歌" },
                        fontSize = 12.sp,
                        color = AppColors.textPrimary,
                        modifier = Modifier.weight(1f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Icon(
                        Icons.Default.PlayArrow,
                        contentDescription = null,
                        tint = AppColors.like,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }

            // Action row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered without keys, so the same interaction source is kept across
                // recompositions of this item.
                val likeInteraction = remember { MutableInteractionSource() }
                // Keyed on actions and postId, so a new PostLikeAction is built only when the
                // scope or the id changes. Passing in different state objects with the same keys
                // keeps the old action.
                val onLike = remember(actions, postId) {
                    PostLikeAction(actions, postState, messageState, postId)
                }
                // indication is null, so a tap runs onLike with no ripple or press highlight.
                Row(
                    modifier = Modifier
                        .clickable(
                            interactionSource = likeInteraction,
                            indication = null,
                        ) { onLike() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon choice and both tints are read from post.liked and post.likeCount
                    // on the post object, not from postState or messageState.
                    Icon(
                        if (post.liked) Icons.Default.Favorite
                        else Icons.Default.FavoriteBorder,
                        contentDescription = null,
                        tint = if (post.liked) AppColors.like else AppColors.textSecondary,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(5.dp))
                    // For example, a likeCount of 3 shows "3", while 0 or any negative value shows
                    // the fixed label instead.
                    Text(
                        text = if (post.likeCount > 0) post.likeCount.toString() else "点赞",
                        fontSize = 12.sp,
                        color = if (post.liked) AppColors.like else AppColors.textSecondary,
                    )
                }
                Spacer(Modifier.width(22.dp))
                // The comment count is always shown, even when it is 0, and the text is not
                // clickable.
                Text(
                    text = "${post.commentCount} 条评论",
                    fontSize = 12.sp,
                    color = AppColors.textSecondary,
                )
            }
        }
    }
}
