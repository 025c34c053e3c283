/*
 * Clears the search history through Api, then empties the shared history state so the shown list
 * matches.
 */
package app.search

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

class ClearSearchHistoryJob(
        private val historyState: MutableState<List<String>>
) {

    suspend fun execute()
    {
        Api.clearSearchHistory();
        historyState.value = emptyList();
    }
}
