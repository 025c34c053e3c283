/*
 * Lets the user add a track to one of their playlists, or make a new playlist for it, from a
 * bottom sheet. When the sheet is first composed, it fetches the playlists; a failed fetch counts
 * as an empty list, and loading ends in both cases. AddToPlaylistSheetContent draws the playlist
 * rows and shares the loading, playlists and selected states with this function, plus the track,
 * onDismiss and the scope. The "创建新歌单" row only sets creating. That shows an AlertDialog, composed
 * outside the sheet, whose confirm button hands the entered name and intro to SubmitCommentAction.
 */
package app.star2936.guava3291.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Playlist
import app.star2936.guava3291.data.Track
import app.ui.lambdas.AddToPlaylistSheetContent
import app.ui.lambdas.PlaylistDialogContent
import app.ui.lambdas.SheetLambdas
import app.ui.lambdas.TextButtonLambda
import ui.comment.SubmitCommentAction
import palette.AppColors

/**
 * The track menu's "添加到歌单" sheet: my playlists (a tap adds the track), and a "创建新歌单" row whose
 * dialog creates a playlist and adds the track to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddToPlaylistSheet(track: Track, onDismiss: () -> Unit) {
    // Taken here because the confirm action of the create dialog needs a Context.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(true) }
    val playlists = remember { mutableStateOf<List<Playlist>>(emptyList()) }
    // A set of strings shared with AddToPlaylistSheetContent. Nothing in this function reads it.
    val selected = remember { mutableStateOf<Set<String>>(emptySet()) }
    val creating = remember { mutableStateOf(false) }
    // Unit key: the fetch runs once while the sheet stays composed.
    LaunchedEffect(Unit) {
        // Any Exception from fetchPlaylists becomes an empty list. Because of this, the next line
        // always runs and the sheet never stays stuck in loading.
        playlists.value = try { Api.fetchPlaylists() } catch (e: Exception) { emptyList() }
        loading.value = false
    }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppColors.sheetBackground) {
        Column(Modifier.fillMaxWidth()) {
            // clickable comes before padding, so the whole padded row is the touch target. A tap
            // only opens the dialog; it does not close the sheet.
            Row(
                Modifier.fillMaxWidth().clickable { creating.value = true }.padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Add, null, tint = AppColors.Accent)
                Spacer(Modifier.width(12.dp))
                Text("创建新歌单", color = AppColors.TextPrimary, fontSize = 15.sp)
            }
            AddToPlaylistSheetContent(loading, playlists, selected, track, onDismiss, scope)
        }
    }
    // name and intro are remembered inside this branch. Closing the dialog drops them, so
    // reopening it starts with empty fields.
    if (creating.value) {
        val name = remember { mutableStateOf("") }
        val intro = remember { mutableStateOf("") }
        // Dismissing the dialog or pressing cancel only sets creating to false. The confirm action
        // gets name, intro, creating, the track and onDismiss, and PlaylistDialogContent edits the
        // two fields.
        AlertDialog(
            onDismissRequest = { creating.value = false },
            title = SheetLambdas.sheetTitleLambda as @Composable () -> Unit,
            text = { PlaylistDialogContent(0, name, intro) },
            confirmButton = {
                TextButton(SubmitCommentAction(scope, context, name, intro, creating, track, onDismiss) as () -> Unit) {
                    TextButtonLambda.createLabelLambda(this)
                }
            },
            dismissButton = {
                TextButton({ creating.value = false }, content = TextButtonLambda.cancelLabelLambda)
            },
        )
    }
}
