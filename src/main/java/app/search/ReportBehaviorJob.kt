/*
 * Reports a single behavior event to Api by wrapping it in a one-element list.
 */
package app.search

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent

class ReportBehaviorJob(
        private val event: BehaviorEvent
) {

    suspend fun execute() {
        Api.reportBehavior(listOf(event))
    }
}
