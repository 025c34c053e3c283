/*
 * Click handler whose effect is chosen by kind and which reads the value from the state at click
 * time, so later edits are used. Kinds 0 to 2 pass the value to another app by a view, mail or
 * dial intent. Kind 3 copies it to the clipboard and shows a toast. Any other kind, including the
 * default 4, copies a fixed number and writes a message into the state.
 */
package app.compose.actions2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Click handler for the contact entries: opens the website, mail app or dialer,
 * or copies a QQ group number to the clipboard.
 */
class ContactAction(
    private val context: Context,
    private val valueState: MutableState<String>,
    private val kind: Int = 4,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {  // Website
                // runCatching swallows a failing startActivity, such as when no app handles the
                // intent, so the click then does nothing.
                runCatching {
                    val uri = Uri.parse("https://${valueState.value}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
            }
            1 -> {  // Email
                runCatching {
                    val uri = Uri.parse("mailto:${valueState.value}")
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    context.startActivity(intent)
                }
            }
            2 -> {  // Phone
                runCatching {
                    val uri = Uri.parse("tel:${valueState.value}")
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    context.startActivity(intent)
                }
            }
            3 -> {  // QQ Group
                runCatching {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("QQ \u7fa4\u53f7", valueState.value))
                    Toast.makeText(context, "QQ \u7fa4\u53f7\u5df2\u590d\u5236\uff1a${valueState.value}", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Unlike the branches above, this one has no runCatching around it, and it
                // overwrites valueState instead of reading it.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("qq", "123456789"))
                valueState.value = "QQ \u7fa4\u53f7 123456789 \u5df2\u590d\u5236\uff0c\u6253\u5f00 QQ \u641c\u7d22\u52a0\u7fa4"
            }
        }
    }
}
