package app.compose.actions2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.ApiClient
import kotlinx.coroutines.CoroutineScope

/**
 * The launch block of the settings row "检查更新" (ChatActionTask kind 8): a manual update check.
 * An available update goes to [update] and raises [showDialog] (the settings page's update dialog:
 * UpdateDialogContent kinds 2/3, UpdateDownloadAction kind 1); otherwise a toast says so.
 */
class RunActionCoroutine(
    private val context: Context,
    private val update: MutableState<Any?>,
    private val showDialog: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val check = ApiClient.checkUpdate()
            if (check.hasUpdate) {
                update.value = check
                showDialog.value = true
            } else {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show()
        }
    }
}
