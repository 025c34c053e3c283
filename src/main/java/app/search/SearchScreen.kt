/*
 * Builds the search page and its helpers. SearchScreen keeps the query, results, a searching flag,
 * the history and a pageIndex counter in remembered state and hands them to the search handlers.
 * performSearch bumps pageIndex, shows the spinner and launches the search, then records the
 * keyword and reports it in separate coroutines. pageIndex also picks the view: at 0 nothing has
 * been searched and the history shows; after that the page shows results or an empty hint. Tapping
 * a result passes the current query text to playSearchResult.
 */
package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.BehaviorEvent
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.Library
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Search page: a query field, the history while nothing was searched, then the results. */
@Composable
fun SearchScreen(onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<List<Track>>(emptyList()) }
    val searching = remember { mutableStateOf(false) }
    // Counts the searches started from this screen; 0 means none yet, which is what selects the
    // history view below.
    val pageIndex = remember { mutableIntStateOf(0) }
    val history = remember { mutableStateOf<List<String>>(emptyList()) }
    // The Unit key runs the history load once, when the screen first enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { LoadSearchHistoryJob(history).execute() }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("返回", color = Color.White) }
            TextField(
                value = query.value,
                onValueChange = { query.value = it },
                placeholder = { SearchPlaceholderText() },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = SearchActionHandler(scope, query, results, searching, pageIndex, history)),
                modifier = Modifier.weight(1f)
            )
        }
        when {
            // The spinner is checked first, so a search in progress hides both the history and any
            // earlier results.
            searching.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            // pageIndex 0 means no search has been started here, so the history is shown in place
            // of results.
            pageIndex.intValue == 0 -> SearchHistoryView(
                history.value,
                { scope.launch { ClearSearchHistoryJob(history).execute() } },
                KeywordSearchHandler(query, scope, results, searching, pageIndex, history)
            )
            // Reached only once a search has been started and is no longer marked as searching,
            // with an empty result list.
            results.value.isEmpty() -> EmptyHint("没有找到相关歌曲")
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by track id so row state follows the track when a new list
                // replaces the old one. LazyColumn rejects duplicate keys, so one list must not
                // hold two tracks with the same id. The click reads query.value when tapped, so
                // editing the field after searching changes which stream plays.
                items(results.value, key = { it.id }) { track ->
                    SearchRow(track) { playSearchResult(query.value, track) }
                }
            }
        }
    }
}

/** Plays a result: a blank query starts a recommended stream over the library, anything else a search stream. */
internal fun playSearchResult(queryText: String, track: Track) {
    // Trimming makes a query of only spaces count as blank, so "  " goes down the recommended
    // branch.
    val query = queryText.trim()
    if (query.isEmpty()) {
        // Cleared first so no earlier search context stays set while the recommended stream plays
        // over the whole library.
        Library.searchContext.value = null
        PlayerManager.startRecommendedStream(track = track, tracks = Library.tracks.value)
    } else {
        Library.startSearchStream(query, track)
    }
}

/**
 * Runs a search for the current query: [SearchJob] fills the results (a newer search drops older
 * answers through pageIndex), the keyword is recorded in the history and reported as behaviour.
 */
internal fun performSearch(
    scope: CoroutineScope,
    query: MutableState<String>,
    results: MutableState<List<Track>>,
    searching: MutableState<Boolean>,
    pageIndex: MutableIntState,
    history: MutableState<List<String>>
) {
    val keyword = query.value.trim()
    // A blank or whitespace-only query does nothing: no counter bump, spinner, history entry or
    // report.
    if (keyword.isEmpty()) return
    // Bumped before it is captured, so the first search gets 1 and leaves the history view. From
    // 3, the new search expects 4, and any job still holding 3 is no longer the newest.
    pageIndex.intValue = pageIndex.intValue + 1
    val expected = pageIndex.intValue
    // Set before launching so the spinner appears on the next frame; nothing in this function sets
    // it back.
    searching.value = true
    scope.launch { SearchJob(keyword, expected, pageIndex, results, searching).execute() }
    // Recording and reloading share one coroutine so the reload runs only after the new keyword
    // was recorded. A failure in either is swallowed so it never touches the results or the
    // spinner.
    scope.launch {
        try {
            RecordSearchJob(keyword).execute()
            LoadSearchHistoryJob(history).execute()
        } catch (e: Exception) {
        }
    }
    // The behaviour report runs in its own coroutine, so a slow or failing report does not hold up
    // the history update; its exceptions are dropped.
    scope.launch {
        try {
            ReportBehaviorJob(BehaviorEvent("", "search", 1.0, BehaviorEvent.metaJSON(mapOf("q" to keyword)))).execute()
        } catch (e: Exception) {
        }
    }
}

/** One result row: title over the author; tapping it plays the track. */
@Composable
fun SearchRow(track: Track, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row takes taps, not only the text.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // maxLines = 1 on both lines keeps every row to one line of title and one line of author.
        Text(track.title, color = Color.White, fontSize = 15.sp, maxLines = 1)
        Text(track.displayAuthor, color = Color.White.copy(alpha = 0.5f), fontSize = 12.sp, maxLines = 1)
    }
}

/** The search history with a clear button; picking a keyword searches it. */
@Composable
fun SearchHistoryView(history: List<String>, onClear: () -> Unit, onPick: (String) -> Unit) {
    // An empty history emits nothing, so the header and clear button appear only when there is
    // something to clear.
    if (history.isEmpty()) return
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("搜索历史", color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = onClear) { Text("清空", color = Color.White.copy(alpha = 0.5f)) }
        }
        // A plain Column rather than a lazy list, so every keyword is composed at once.
        history.forEach { keyword ->
            Text(
                keyword,
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth().clickable { onPick(keyword) }.padding(vertical = 4.dp)
            )
        }
    }
}

/** Centred hint shown when a search finds nothing. */
@Composable
fun EmptyHint(text: String) {
    // fillMaxWidth with centring puts the hint in the horizontal middle, padded 32 dp from the
    // edges.
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text, color = Color.White.copy(alpha = 0.5f), fontSize = 14.sp)
    }
}
