@file:JvmName("ComposeStateHelper")

package helpers

import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import app.star2936.guava3291.ui.settings.BackHeaderPage
import retry.TitledRow

/** [content] as a page with a back header. */
@Composable
fun wrapContent(onBack: () -> Unit, content: @Composable () -> Unit) = BackHeaderPage(onBack, content)

/** [content] with the system back running [onBack]. */
@Composable
fun wrapContentAlt(onBack: () -> Unit, content: @Composable () -> Unit) {
    BackHandler(onBack = onBack)
    content()
}

/** A section's title and subtitle; a tap passes the title on. */
@Composable
fun TitledSection(title: String, subtitle: String, onClick: (String) -> Unit) = TitledRow(title, subtitle, onClick)

/** The bytes behind [uri], or null when nothing can be read. */
fun readBytes(context: Context, uri: Uri): ByteArray? = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
