/*
 * Shows a track's comments in a modal bottom sheet where the user can like a comment, open its
 * image, attach images and post. CommentSheet keeps all of its state in remembered MutableStates
 * and passes them to helper objects: the open task, the scroll task, the like, image, picker and
 * submit actions. Those helpers write the states, and recomposition then redraws the CommentItem
 * rows from them. The list, the loading flag and the local like overrides are keyed on track.id,
 * so a new track starts them fresh. The draft text, the attached URLs and the upload and submit
 * flags are not keyed, so they stay across a track change.
 */
package app.star2936.guava3291.ui.comment

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.star2936.guava3291.data.Comment
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.AppRouter
import coil.compose.AsyncImage
import palette.AppColors
import ui.comment.ClickAction
import ui.comment.CommentImageAction
import ui.comment.CommentOpenTask
import ui.comment.CommentSheetLambdas
import ui.comment.PickMediaAction
import ui.comment.ScrollToCommentTask
import ui.comment.SetStateAction
import ui.comment.TextContentLambda
import ui.comment.SubmitCommentAction
import ui.comment.UriPickerCallback

/** One comment: name, text, optional image, like button with count; highlighted when jumped to. */
@Composable
fun CommentItem(
    comment: Comment,
    isHighlighted: Boolean,
    onImage: () -> Unit,
    onUser: (String) -> Unit,
    onLike: () -> Unit,
    liked: Boolean,
    likeCount: Int,
) {
    // The whole row gets the translucent background only when isHighlighted is true. Every other
    // row stays transparent, so only the comment that was jumped to stands out.
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (isHighlighted) Color(0x33A06BFF) else Color.Transparent)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // weight(1f) gives the text column all the width the like column leaves free. Long text
        // then wraps instead of pushing the like button off the row.
        Column(Modifier.weight(1f)) {
            // Only the name is clickable, and the tap reports comment.userId rather than the
            // displayed userName.
            Text(comment.userName, color = AppColors.secondaryText, fontSize = 13.sp, modifier = Modifier.clickable { onUser(comment.userId) })
            Spacer(Modifier.height(4.dp))
            Text(comment.content, color = Color.White, fontSize = 15.sp)
            // The spacer and the image together appear only when commentImageURL is non-null, so a
            // comment without an image has no extra gap.
            comment.commentImageURL?.let { url ->
                Spacer(Modifier.height(6.dp))
                // The thumbnail is cropped into a fixed 96 dp square with rounded corners. A tap
                // calls onImage, which the sheet uses to open the large preview.
                AsyncImage(url, null, Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onImage), contentScale = ContentScale.Crop)
            }
        }
        // The heart and the count form one click target for onLike. This composable never flips
        // liked or likeCount itself; it only draws what the caller passes in.
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.clickable(onClick = onLike)) {
            Icon(
                if (liked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                "点赞",
                tint = if (liked) Color(0xFFFF3B30) else AppColors.secondaryText,
                modifier = Modifier.size(20.dp),
            )
            // A count of zero or below draws no number. For example, likeCount 0 shows the heart
            // alone, and likeCount 3 shows the heart with "3" under it.
            if (likeCount > 0) Text(likeCount.toString(), color = AppColors.secondaryText, fontSize = 11.sp)
        }
    }
}

/** The track's comment sheet: list (scrolled to [highlightId]), like, image view, image upload, post. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentSheet(track: Track, highlightId: String?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on track.id, so opening the sheet for another track throws away the old list and
    // starts from empty.
    val comments = remember(track.id) { mutableStateOf<List<Comment>>(emptyList()) }
    // Starts as true, so the first frame shows the spinner instead of the "还没有评论" message before
    // the open task has filled anything.
    val loading = remember(track.id) { mutableStateOf(true) }
    // Maps a comment id to a (liked, count) pair and is handed to ClickAction. A row with an entry
    // here uses that pair instead of the comment's own values.
    val likes = remember(track.id) { mutableStateOf<Map<String, Pair<Boolean, Int>>>(emptyMap()) }
    // A non-null value opens the preview dialog at the end of this function for that URL. Setting
    // it back to null closes the dialog.
    val selectedImageUrl = remember { mutableStateOf<String?>(null) }
    val text = remember { mutableStateOf("") }
    // Image URLs attached to the draft. UriPickerCallback receives this state. The thumbnail strip
    // and SubmitCommentAction both read it.
    val imageUrls = remember { mutableStateOf<List<String>>(emptyList()) }
    // While this is true, a small spinner shows beside the image button. UriPickerCallback
    // receives this state.
    val uploading = remember { mutableStateOf(false) }
    val submitting = remember { mutableStateOf(false) }
    // Shared with ScrollToCommentTask so that it can move the LazyColumn to the highlighted
    // comment.
    val listState = rememberLazyListState()
    // The picked Uri (or null if nothing is picked) goes to UriPickerCallback, which also gets the
    // scope, the image list, the context and the uploading flag. PickMediaAction below is what
    // launches this launcher.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        UriPickerCallback(scope, imageUrls, context, uploading) as (Uri?) -> Unit,
    )

    // Runs again only when track.id changes, and the previous run is cancelled when that happens.
    // CommentOpenTask receives the track together with the comments and loading states.
    LaunchedEffect(track.id) { CommentOpenTask(track, comments, loading).run() }
    // Restarts whenever the list value or highlightId changes. This lets the scroll happen after
    // the comments arrive, not only on the first frame.
    LaunchedEffect(comments.value, highlightId) { ScrollToCommentTask(highlightId, listState, comments).run() }

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth()) {
            // The count comes from the list currently held, so it reads 0 until comments are
            // loaded.
            Text("评论 ${comments.value.size}", color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(16.dp))
            // Bounds the body between 120 and 460 dp. The spinner and the empty message sit
            // centred in at least 120 dp, and a long list scrolls inside 460 dp.
            Box(Modifier.fillMaxWidth().heightIn(min = 120.dp, max = 460.dp), contentAlignment = Alignment.Center) {
                // The spinner needs both conditions: still loading and nothing held yet. If
                // loading is set while comments already exist, the existing list stays on screen.
                if (loading.value && comments.value.isEmpty()) {
                    CircularProgressIndicator()
                } else if (comments.value.isEmpty()) {
                    Text("还没有评论", color = AppColors.secondaryText, fontSize = 14.sp)
                } else {
                    LazyColumn(state = listState) {
                        // Keying by comment id keeps each row tied to its own comment when the
                        // list is replaced.
                        items(comments.value, key = { it.id }) { comment ->
                            // A like toggled here overrides the server's flag and count.
                            val local = likes.value[comment.id]
                            // Arguments follow CommentItem's order. A tap on the user first hides
                            // the comment sheet through AppRouter.showCommentSheet and then opens
                            // that user's profile. A tap on the heart goes to ClickAction with the
                            // shared likes state and this comment.
                            CommentItem(
                                comment,
                                comment.id == highlightId,
                                CommentImageAction(comment, selectedImageUrl, 0) as () -> Unit,
                                { userId -> AppRouter.showCommentSheet.value = false; AppRouter.navigateToUserProfile(userId) },
                                ClickAction(0, likes as MutableState<Any?>, comment, scope),
                                local?.first ?: comment.isLiked,
                                local?.second ?: comment.likeCount,
                            )
                        }
                    }
                }
            }
            // The strip of attached images appears only when at least one URL is attached.
            if (imageUrls.value.isNotEmpty()) {
                LazyRow(Modifier.padding(horizontal = 16.dp)) {
                    items(imageUrls.value) { url ->
                        Box(Modifier.padding(end = 8.dp)) {
                            AsyncImage(url, null, Modifier.size(56.dp).clip(RoundedCornerShape(6.dp)), contentScale = ContentScale.Crop)
                            // The close icon labelled 移除 sits on the thumbnail's top-end corner.
                            // Its tap runs SetStateAction with this url and the imageUrls state.
                            Icon(
                                Icons.Filled.Close, "移除", tint = Color.White,
                                modifier = Modifier.align(Alignment.TopEnd).size(16.dp)
                                    .clickable(onClick = SetStateAction(url, imageUrls, 0) as () -> Unit),
                            )
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // A tap on the image icon runs PickMediaAction with the launcher created above.
                Icon(
                    Icons.Filled.Image, "图片", tint = AppColors.secondaryText,
                    modifier = Modifier.size(28.dp).clickable(onClick = PickMediaAction(launcher, 1) as () -> Unit),
                )
                // Shown next to the image button only while uploading is true.
                if (uploading.value) CircularProgressIndicator(Modifier.padding(start = 6.dp).size(16.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                // weight(1f) lets the field fill the space between the image button and the send
                // button. Each keystroke is written straight into text.value.
                TextField(
                    text.value, { text.value = it },
                    Modifier.weight(1f),
                    placeholder = CommentSheetLambdas.lambda_1 as @Composable () -> Unit,
                )
                // SubmitCommentAction receives the draft text, the images, the submitting flag,
                // the track, and the comments and loading states. The button is disabled whenever
                // submitting is true.
                TextButton(
                    onClick = SubmitCommentAction(scope, text, imageUrls, submitting, track, comments, loading, 0) as () -> Unit,
                    enabled = !submitting.value,
                ) { Text("发送") }
            }
        }
    }
    // Composed after the sheet and driven only by selectedImageUrl. A dismiss request and a tap on
    // the preview both clear it, and that removes the dialog.
    selectedImageUrl.value?.let { url ->
        Dialog({ selectedImageUrl.value = null }) {
            // The preview is TextContentLambda kind 0: the image full width, 300 dp high, fitted.
            Box(Modifier.clickable { selectedImageUrl.value = null }) { remember(url) { TextContentLambda(url, 0) }() }
        }
    }
}
