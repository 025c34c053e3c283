package jaldero

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** The create-playlist task ToggleAgreementAction (arity 0) launches: runs CreatePlaylistAction. */
class SubmitNameTask(
    private val context: Context,
    private val nameInput: MutableState<String>,
    private val descriptionInput: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val left: MutableState<Any?>,
    private val right: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CreatePlaylistAction(context, nameInput, descriptionInput, busyState, left, right).invoke()
    }
}
