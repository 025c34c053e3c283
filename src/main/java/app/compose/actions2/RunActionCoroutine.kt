package app.compose.actions2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope

/**
 * The settings row "检查更新" as a launch block (ChatActionTask kind 8): [checking] is true while the
 * request runs; a newer version goes to [update] for the update dialog, otherwise a toast says so.
 */
class RunActionCoroutine(
    private val context: Context,
    private val checking: MutableState<Any?>,
    private val update: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        checking.value = true
        val result = runCatching { Api.checkUpdate() }
        val check = result.getOrNull()
        checking.value = false
        if (check?.hasUpdate == true) update.value = check
        else if (result.isFailure) Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show()
        else Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
    }
}
