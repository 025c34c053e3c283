/*
 * Creates a payment order from the selected plan and pay type, then either opens the returned pay
 * URL in a browser or shows a message. All results go back through Compose states the caller
 * holds: the loading flag is cleared on every path, and the message state tells the user what
 * happened.
 */
package app.compose.actions2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope

internal class PayCreateAction(
    val context: Context,
    val planIdState: MutableState<String>,
    val payTypeState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
    val messageState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The states are read at invoke time, so choices made after construction are used.
            val result = Api.payCreate(planIdState.value, payTypeState.value)
            loadingState.value = false
            val payUrl = result.payUrl
            // When there is no URL, the server's note is shown, or a default text if the note is
            // null.
            if (!payUrl.isNullOrEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payUrl))
                context.startActivity(intent)
                messageState.value = "支付将在浏览器中完成，支付完成后返回本页将自动刷新会员状态"
                // This runs right after the browser opens, before the user has paid.
                AuthManager.refreshMemberStatus()
            } else {
                messageState.value = result.note ?: "支付未启用，请稍后再试"
            }
        } catch (e: Exception) {
            loadingState.value = false
            messageState.value = "下单失败，请检查网络后重试"
        }
    }
}
