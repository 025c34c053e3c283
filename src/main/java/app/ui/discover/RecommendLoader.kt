/*
 * Fetches recommendations and, when any arrive, sets the home routes and stores the list in
 * resultState. An empty result changes neither.
 */
package app.ui.discover

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private suspend fun RecommendLoader(homeRecommendRoutes: MutableState<List<app.ui.discover.RecommendRoute>>, resultState: MutableState<List<RecommendItem>>, scope: CoroutineScope) {
    val list = fetchRecommendations()
    if (list.isNotEmpty()) {
        setRecommendRoutes(scope, homeRecommendRoutes, list)
        resultState.value = list
    }
}
