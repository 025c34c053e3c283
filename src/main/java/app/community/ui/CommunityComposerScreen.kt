/*
 * Builds a full-screen Compose editor for writing a community post with optional text, an optional
 * board and up to three images. The screen keeps its form state in remembered Compose state: the
 * text, the chosen board id, the loaded boards, the picked image URIs, a publishing flag and an
 * error string. On entry it loads the board list from CommunityApi. Publishing runs in a coroutine
 * that uploads each picked image, sends the post with the resulting ids, then clears the form and
 * calls onPublished on success or shows the error text on failure. The isPublishing flag disables
 * cancelling and re-publishing while a request is in flight.
 */
package app.community.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import coil.compose.AsyncImage
import app.star2936.guava3291.data.CommunityApi
import androidx.compose.foundation.shape.CircleShape
import palette.AppColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CommunityComposerScreen(
    onClose: () -> Unit,
    onPublished: () -> Unit,
) {
    // Tied to this composable's lifetime, so a pending publish coroutine is cancelled if the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    var content by remember { mutableStateOf("") }
    var selectedBoardId by remember { mutableStateOf<String?>(null) }
    val boards = remember { mutableStateListOf<CommunityApi.Board>() }
    // Holds picked URIs in pick order, with no duplicates and at most three entries. The picker
    // callback and the add tile both keep to that cap.
    val selectedImages = remember { mutableStateListOf<Uri>() }
    var isPublishing by remember { mutableStateOf(false) }
    // An empty string means no error. The bottom error bar shows only when this is non-empty, and
    // each publish attempt resets it first.
    var errorMessage by remember { mutableStateOf("") }
    // Transient toast shown at the bottom of the screen
    var message by remember { mutableStateOf<String?>(null) }
    // The contract limits the system picker to three items, but earlier picks still count. The
    // callback therefore re-checks the cap and skips duplicates. For example, with two images
    // already selected and three new ones picked, only the first new URI is added. A URI that is
    // already selected is ignored.
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickMultipleVisualMedia(3),
    ) { uris ->
        uris.forEach { uri ->
            if (selectedImages.size < 3 && selectedImages.none { it == uri }) selectedImages += uri
        }
    }

    // Keyed on Unit, so this runs once when the screen enters composition. Clearing first means a
    // rerun could not leave duplicate boards, whose ids are used as list keys.
    LaunchedEffect(Unit) {
        boards.clear()
        // A failed request leaves the chips empty; publishing then goes without a board.
        runCatching { CommunityApi.boards() }.onSuccess { boards.addAll(it) }
    }
    // Keyed on message, so each new non-null value restarts the effect. That value stays visible
    // for 2000 ms and is then reset to null. Setting the same string again does not restart the
    // timer.
    LaunchedEffect(message) {
        if (message != null) {
            delay(2000)
            message = null
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .imePadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding())
                .padding(horizontal = 14.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Cancelling is disabled while publishing. This keeps the user from leaving the screen
            // mid-request.
            Text(
                "取消",
                color = AppColors.subtext,
                fontSize = 14.sp,
                modifier = Modifier
                    .clickable(enabled = !isPublishing, onClick = onClose)
                    .padding(6.dp),
            )
            Spacer(modifier = Modifier.weight(1f))
            Text("发动态", color = AppColors.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.weight(1f))
            // Text is trimmed for this check only, so whitespace alone does not count as content.
            // For example, "   " with no images gives false, while "   " with one image gives
            // true. A publish in progress also forces false.
            val canPublish = !isPublishing && (content.trim().isNotEmpty() || selectedImages.isNotEmpty())
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(if (canPublish) AppColors.accent else AppColors.buttonDisabled)
                    .clickable(enabled = canPublish) {
                        // isPublishing is set inside the coroutine rather than before launch.
                        // Recomposition disables the button only after this first step runs.
                        scope.launch {
                            isPublishing = true
                            errorMessage = ""
                            message = null
                            runCatching {
                                // mapNotNull drops any image whose upload returns null. If two of
                                // three uploads return null, the post is sent with just the one
                                // remaining id. If all uploads fail, it is sent with none.
                                val attachmentIds = selectedImages.mapNotNull { uri ->
                                    TransferAddress.uploadFileToServer(context, uri)?.id
                                }
                                // The trimmed text is what gets sent. Leading and trailing
                                // whitespace typed by the user is not posted.
                                val body = content.trim()
                                // The post's images are the uploaded addresses: a device-local
                                // content URI can't be loaded by anyone else.
                                val imageRefs = attachmentIds
                                // selectedBoardId is null when no chip was tapped or when loading
                                // the boards failed. In either case the post is published without
                                // a board.
                                CommunityApi.publishPost(
                                    boardId = selectedBoardId,
                                    content = body,
                                    imageUrls = imageRefs,
                                    attachments = attachmentIds,
                                )
                            }.onSuccess {
                                // The form is reset before onPublished runs. If the caller keeps
                                // this screen composed, it shows an empty editor rather than the
                                // sent post.
                                selectedImages.clear()
                                content = ""
                                onPublished()
                            }.onFailure { error ->
                                errorMessage = error.message ?: "发布失败"
                            }
                            // This line sits outside the runCatching chain, so it runs after both
                            // success and failure. That re-enables the publish and cancel buttons.
                            isPublishing = false
                        }
                    }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            ) {
                Text(
                    if (isPublishing) "发布中" else "发布",
                    color = if (canPublish) Color.White else AppColors.secondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // Takes the remaining height between the top bar and the optional error bar. It scrolls on
        // its own, so the bars stay fixed while the form scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(AppColors.surface)
                    .padding(14.dp),
            ) {
                // The placeholder shows only while the raw content is empty. A single space hides
                // it even though publishing would still be disabled.
                if (content.isEmpty()) {
                    Text("这一刻想分享什么…", color = AppColors.secondary, fontSize = 14.sp)
                }
                BasicTextField(
                    value = content,
                    onValueChange = { content = it },
                    textStyle = TextStyle(color = AppColors.text, fontSize = 14.sp, lineHeight = 22.sp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp),
                )
            }

            Spacer(modifier = Modifier.height(14.dp))
            Text("选板块", color = AppColors.subtext, fontSize = 12.sp)
            Spacer(modifier = Modifier.height(8.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips are keyed by board id, so ids from the board list must be unique. Tapping
                // a chip selects that board. Tapping the selected chip again keeps it selected, so
                // no shown control clears the choice.
                items(boards, key = { it.id }) { board ->
                    Row(
                        modifier = Modifier
                            .background(if (selectedBoardId == board.id) AppColors.accent.copy(alpha = 0.18f) else AppColors.surface, CircleShape)
                            .clickable { selectedBoardId = board.id }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            board.name,
                            color = if (selectedBoardId == board.id) AppColors.accent else AppColors.text,
                            fontSize = 12.sp,
                            fontWeight = if (selectedBoardId == board.id) FontWeight.Bold else FontWeight.Medium,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text("图片（最多 3 张）", color = AppColors.subtext, fontSize = 12.sp)
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each thumbnail loads its local content URI directly through Coil. Removal works
                // by URI equality, which stays exact because the list holds no duplicates.
                selectedImages.forEach { uri ->
                    Box(
                        modifier = Modifier
                            .size(86.dp),
                    ) {
                        AsyncImage(
                            model = uri,
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp)
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(Color.Black.copy(alpha = 0.65f))
                                .clickable { selectedImages.remove(uri) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Default.Close,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = Color.White,
                            )
                        }
                    }
                }
                // The add tile disappears once three images are chosen. It reappears as soon as
                // one is removed.
                if (selectedImages.size < 3) {
                    Box(
                        modifier = Modifier
                            .size(86.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.surface)
                            .clickable {
                                // Requests images only. Which items come back, up to the
                                // contract's limit of three, is handled by the picker callback
                                // above.
                                imagePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Default.AddPhotoAlternate, contentDescription = null, modifier = Modifier.size(24.dp), tint = AppColors.secondary)
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            // Counts every character of the raw content, including whitespace. For example, "  hi"
            // shows 4/2000.
            Text("${content.length}/2000", color = AppColors.secondary, fontSize = 11.sp)
            Spacer(modifier = Modifier.height(24.dp))
        }

        if (errorMessage.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surface)
                    .padding(bottom = 10.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(errorMessage, color = AppColors.accent, fontSize = 12.sp)
            }
        }
    }

    // Emitted after the main column, so within the same parent it is drawn on top of the form. It
    // anchors to the bottom center, 90 dp up, while message is non-null.
    message?.let {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Text(
                it,
                modifier = Modifier
                    .padding(bottom = 90.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.Black.copy(alpha = 0.82f))
                    .padding(horizontal = 16.dp, vertical = 9.dp),
                color = Color.White,
                fontSize = 13.sp,
            )
        }
    }
}
