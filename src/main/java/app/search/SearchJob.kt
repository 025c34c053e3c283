/*
 * Runs one search through Api. It publishes the results and clears the searching flag only if the
 * page index still equals the index captured at launch. This drops the results of a search that
 * has been superseded.
 */
package app.search

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.Track

class SearchJob(
        private val query: String,
        private val expectedIndex: Int,
        private val pageIndexState: MutableIntState,
        private val results: MutableState<List<Track>>,
        private val searching: MutableState<Boolean>
) {

    suspend fun execute()
    {
        // A failed request is turned into an empty result list.
        val searchResults = try { Api.search(query) } catch (e: Exception) { emptyList() };
        if(expectedIndex==pageIndexState.intValue)
        {
            results.value = searchResults;
            searching.value = false;
        };
    }
}
