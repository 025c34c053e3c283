/*
 * Acts as a single field-change callback whose branch is fixed by kind when it is built. Each call
 * writes the value into target. The two text kinds also clear errorState.
 */
package app.auth.ui

import android.net.Uri
import app.star2936.guava3291.ui.main.navigate
import androidx.compose.runtime.MutableState
import state.ImportState

// kind 0：写入文本并清除错误；kind 1：仅接受不超过 6 位的验证码；其他：写入选中的 Uri 并更新状态
class EmailFieldUpdater(
    val target: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                target.value = value as String
                errorState.value = null
            }
            1 -> {
                val code = value as String
                // Longer input such as "1234567" is dropped, and both states keep their old
                // values.
                if (code.length <= 6) {
                    target.value = code
                    errorState.value = null
                }
            }
            else -> {
                // Any other kind casts to Uri?, so a null value is accepted.
                target.value = value as Uri?
                navigate(errorState, ImportState.Picked)
            }
        }
    }
}
