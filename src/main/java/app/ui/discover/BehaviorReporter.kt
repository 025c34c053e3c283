/*
 * Passes a list of behavior events unchanged to Api.reportBehavior.
 */
package app.ui.discover

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.BehaviorEvent

private suspend fun BehaviorReporter(list: List<BehaviorEvent>) {
    Api.reportBehavior(list)
}
