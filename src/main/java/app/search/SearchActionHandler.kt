/*
 * Adapts the shared search state into two callbacks, one for a keyboard action and one for a
 * chosen keyword. Both call performSearch with the same state objects. The keyword variant first
 * writes the keyword into the query state.
 */
package app.search

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Track

class SearchActionHandler(
        private val scope: CoroutineScope,
        private val query: MutableState<String>,
        private val results: MutableState<List<Track>>,
        private val searching: MutableState<Boolean>,
        private val pageIndex: MutableIntState,
        private val history: MutableState<List<String>>
): (KeyboardActionScope) -> Unit {
    /**
     * The keyboard action scope is not used, so the search always runs on the current query state.
     */
    override fun invoke(actionScope: KeyboardActionScope)
    {
        performSearch(scope, query, results, searching, pageIndex, history);
    };
}

class KeywordSearchHandler(
        private val query: MutableState<String>,
        private val scope: CoroutineScope,
        private val results: MutableState<List<Track>>,
        private val searching: MutableState<Boolean>,
        private val pageIndex: MutableIntState,
        private val history: MutableState<List<String>>
): (String) -> Unit {
    override fun invoke(kw: String)
    {
        // The query is updated first, so the search receives this keyword through the same state
        // it is handed.
        query.value = kw;
        performSearch(scope, query, results, searching, pageIndex, history);
    };
}
