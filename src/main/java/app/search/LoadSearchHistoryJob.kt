/*
 * Fetches the search history from Api into the shared state; any exception leaves the previous
 * list in place.
 */
package app.search

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

class LoadSearchHistoryJob(
        private val historyState: MutableState<List<String>>
) {

    suspend fun execute()
    {
        try
        {
            historyState.value = Api.fetchSearchHistory();
        }
        catch (e: Exception)
        {
            // Silent fail.
        };
    }
}
