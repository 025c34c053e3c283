/*
 * Runs the apply sheet's submit. invoke sets loading and clears any earlier error at once, on the
 * calling thread, and then a coroutine in scope makes the request and writes its result or its
 * error back into the shared states.
 */
package app.community.ui

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Submit of the verification apply sheet: sends the chosen categories, tags and reason; the answer opens the "submitted" dialog. */
class SubmitAction(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val level1: MutableState<String>,
    private val level2: MutableState<String>,
    private val tags: MutableState<String>,
    private val reason: MutableState<String>,
    private val requestState: MutableState<Api.VerifyRequestState?>,
) : () -> Unit {
    override fun invoke() {
        loading.value = true
        errorMessage.value = null
        scope.launch {
            try {
                // The tags and reason are trimmed, so "  a  " is sent as "a"; both category levels
                // go unchanged.
                requestState.value = Api.verifyApply(level1.value, level2.value, tags.value.trim(), reason.value.trim())
            } catch (e: Exception) {
                errorMessage.value = e.message ?: "提交失败，请稍后再试"
            }
            // This runs after a success and after any caught exception, so loading is reset either
            // way.
            loading.value = false
        }
    }
}
