/*
 * A stateless singleton action whose only job is to refresh membership status through AuthManager.
 */
package app.compose.actions2

import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope

internal object MemberStatusRefresher : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AuthManager.refreshMemberStatus()
    }
}
