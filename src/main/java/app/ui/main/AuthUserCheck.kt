/*
 * Coroutine body that collects AuthManager.currentUser and hands each emitted value to a
 * CurrentUserCollector bound to the activity.
 */
package app.ui.main

import app.star2936.guava3291.MainActivity
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope


class AuthUserCheck(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AuthManager.currentUser.collect(CurrentUserCollector(activity, 1))
    }
}
