/*
 * Shows the upload form for one audio URI: three single-line fields, a 64 dp cover preview and a
 * button that starts the upload. Picking a cover runs loadBitmapTask, which writes the decoded
 * bitmap to pickedBitmap for the preview and encoded bytes to imageBytes for the upload. The
 * button's handler comes from PublishAction, built once per audio URI with every field state, the
 * cover bytes, uploading and onNavToHome. While uploading is true the button is disabled and its
 * label changes.
 */
package app.star2936.guava3291.ui.upload

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.community.ui.PublishAction
import app.upload.loadBitmapTask
import kotlinx.coroutines.launch
import palette.AppColors

/**
 * Upload a picked song ([audioUri], chosen on the Mine page): title, artist, album, an optional cover
 * (loadBitmapTask keeps the decoded bitmap and its JPEG bytes), then PublishAction's upload variant runs
 * UploadFileTask; [onNavToHome] follows a successful upload.
 */
@Composable
fun UploadScreen(audioUri: Uri, onBack: () -> Unit, onNavToHome: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    val artist = remember { mutableStateOf("") }
    val album = remember { mutableStateOf("") }
    val uploading = remember { mutableStateOf(false) }
    // This is kept apart from imageBytes: the bitmap only feeds the preview, while the bytes are
    // what the upload handler receives.
    val pickedBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val imageBytes = remember { mutableStateOf<ByteArray?>(null) }
    val coverPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { loadBitmapTask(context, uri, pickedBitmap, imageBytes) }
    }
    Column(
        Modifier.fillMaxSize().background(AppColors.background).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回", color = AppColors.textPrimary) }
            Text("上传歌曲", color = AppColors.textPrimary, fontSize = 17.sp)
        }
        // Only the last path segment is shown, as a hint of which file is being uploaded. A URI
        // with no path shows an empty line.
        Text(audioUri.lastPathSegment ?: "", color = AppColors.textSecondary, fontSize = 12.sp, maxLines = 1)
        TextField(value = title.value, onValueChange = { title.value = it }, placeholder = { Text("歌名") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        TextField(value = artist.value, onValueChange = { artist.value = it }, placeholder = { Text("歌手") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        TextField(value = album.value, onValueChange = { album.value = it }, placeholder = { Text("专辑") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)).background(AppColors.cardBackground)) {
                // Read into a local so the null check and the drawing use the same value within
                // this composition.
                val bitmap = pickedBitmap.value
                if (bitmap != null) {
                    Image(bitmap.asImageBitmap(), contentDescription = "封面", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
            }
            TextButton(onClick = { coverPicker.launch("image/*") }) { Text("选择封面", color = AppColors.accent) }
        }
        Button(
            onClick = remember(audioUri) {
                PublishAction(audioUri, context, scope, title, uploading, onNavToHome, artist, album, imageBytes)
            } as () -> Unit,
            enabled = !uploading.value,
            modifier = Modifier.fillMaxWidth()
        ) { Text(if (uploading.value) "上传中…" else "上传") }
    }
}
