/*
 * Each helper sends a single behavior event to Api.reportBehavior as a one-item list.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent

internal suspend fun reportListenEvent(ev: BehaviorEvent) = Api.reportBehavior(listOf(ev))

internal suspend fun reportSkipEvent(skipEv: BehaviorEvent) = Api.reportBehavior(listOf(skipEv))
