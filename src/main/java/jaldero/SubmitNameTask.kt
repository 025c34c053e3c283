/*
 * Turns the create-playlist submit into a suspend block over a coroutine scope so it can be
 * launched; each run builds a CreatePlaylistAction from the held states and invokes it.
 */
package jaldero

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The create-playlist dialog's submit as a coroutine body (ToggleAgreementAction arity 0): runs [CreatePlaylistAction]. */
class SubmitNameTask(
    private val context: Context,
    private val nameInput: MutableState<String>,
    private val descriptionInput: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val left: MutableState<Any?>,
    private val right: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The action gets the state objects themselves, not their current values.
        CreatePlaylistAction(context, nameInput, descriptionInput, busyState, left, right)()
    }
}
