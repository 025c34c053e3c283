/*
 * After a 1.5 second delay, asks the API for an update and publishes the result only when it
 * reports one. Failures and no-update results leave the state unchanged.
 */
package app.ui.main

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.UpdateCheck
import kotlinx.coroutines.delay

class UpdateCheckLoader(
    private val updateState: MutableState<UpdateCheck?>
) {
    suspend fun load() {
        delay(1500)
        val check = try {
            Api.checkUpdate()
        } catch (e: Exception) {
            null
        }
        if (check?.hasUpdate == true) {
            updateState.value = check
        }
    }
}
