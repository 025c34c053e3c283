/*
 * Fetches recommendations. Only when the result is non-empty does it update the routes through
 * setRecommendRoutes and then store the list.
 */
package app.ui.discover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun ListLoader(
    scope: CoroutineScope,
    homeRecommendRoutes: MutableState<List<RecommendRoute>>,
    recommendList: MutableState<List<RecommendItem>>
) {
    val list = fetchRecommendations()
    if (list.isNotEmpty()) {
        setRecommendRoutes(scope, homeRecommendRoutes, list)
        recommendList.value = list
    }
}
