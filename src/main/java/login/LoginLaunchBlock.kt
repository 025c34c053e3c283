package login

import app.compose.actions2.MemberStatusRefresher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** A launch block that holds no state (kind 2): refreshes the signed-in user's member status. */
class LoginLaunchBlock(private val kind: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = MemberStatusRefresher(scope)
}
