@file:JvmName("ComposeRetryHelper")

package content

import android.net.Uri
import androidx.compose.runtime.Composable
import app.star2936.guava3291.ui.upload.UploadScreen
import retry.retryItem

/** A text row; a tap runs [onClick]. */
@Composable
fun StringContent(text: String, onClick: () -> Unit) = retryItem(text, "", onClick)

/** The upload page for the picked audio [uri]; back and the finished upload both run [onBack]. */
@Composable
fun UriContent(uri: Uri, onBack: () -> Unit) = UploadScreen(uri, onBack, onBack)
