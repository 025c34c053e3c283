package app.search

import androidx.compose.runtime.MutableState
import app.compose.actions2.MemberStatusRefresher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The member centre dialog's confirm (kind 1): closes the dialog and refreshes the member status. */
class SearchAction(private val scope: CoroutineScope, private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (state as MutableState<Any?>).value = null
        scope.launch { MemberStatusRefresher(this) }
    }
}
