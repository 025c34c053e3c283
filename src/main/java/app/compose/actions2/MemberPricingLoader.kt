/*
 * A suspend action that refreshes membership status and then loads member pricing into a Compose
 * state the caller observes.
 */
package app.compose.actions2

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope

internal class MemberPricingLoader(
    val pricingState: MutableState<app.star2936.guava3291.data.Api.MemberPricing>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Runs and finishes before the pricing request; runCatching below does not wrap it, so an
        // exception here ends the call before pricing is set.
        AuthManager.refreshMemberStatus()
        // Falls back to default pricing when the request fails
        val p = runCatching { Api.memberPricing() }.getOrDefault(Api.MemberPricing())
        pricingState.value = p
    }
}
