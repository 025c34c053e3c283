/*
 * Implements one two-argument callback class whose caseId picks the behaviour: playing a picked
 * track, navigating to a playlist or web page through a shared navigation state, or checking a
 * flow emission's context against its collector's. The state field is cast differently in each
 * branch, so it must have the type that its caseId's branch expects, or a ClassCastException
 * follows. The file-level suppression is what allows reading SafeCollector's internal
 * collectContext and ScopeCoroutine's parent handle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import app.star2936.guava3291.ui.main.navigate
import androidx.compose.runtime.MutableState
import app.compose.actions.PlaylistDetail
import app.compose.actions.WebViewPage
import app.star2936.guava3291.data.Track
import app.star2936.guava3291.state.PlayerManager
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

/**
 * Two-argument callbacks that share one class; [caseId] selects the callback
 * and [state] holds the value it captured.
 */
@OptIn(InternalCoroutinesApi::class)
class MultiActionLambda(
    @JvmField val state: Any,
    @JvmField val caseId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Branches 0 to 4 return Unit, while any caseId above 4 falls to the else branch and returns
     * an Int.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseId) {
        // Hides the picker and plays the picked track from the given list
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val shownState = state as MutableState<Boolean>
            val uiTrack = p1 as Track
            @Suppress("UNCHECKED_CAST")
            val queue = p2 as List<Track>
            // The picker is hidden before playback starts, so it stays closed even if play throws.
            shownState.value = false
            PlayerManager.play(uiTrack, queue)
            Unit
        }
        // Opens a playlist detail screen
        1 -> {
            val id = p1 as String
            val name = p2 as String
            // The unchecked cast lets navigate receive the shared destination state, here given a
            // PlaylistDetail built from the id and name arguments.
            navigate(state as MutableState<Any?>, PlaylistDetail(id, name))
            Unit
        }
        2 -> {
            val url = p1 as String
            val title = p2 as String
            // Cases 2, 3 and 4 have identical bodies, each opening a WebViewPage with the url and
            // title arguments.
            navigate(state as MutableState<Any?>, WebViewPage(url, title))
            Unit
        }
        3 -> {
            val url = p1 as String
            val title = p2 as String
            navigate(state as MutableState<Any?>, WebViewPage(url, title))
            Unit
        }
        4 -> {
            val url = p1 as String
            val title = p2 as String
            navigate(state as MutableState<Any?>, WebViewPage(url, title))
            Unit
        }
        // Flow context check: counts the emission's context elements that match the collector's context
        else -> {
            // Shaped as a fold step: p1 is the running count and p2 the next element of the
            // emission's context.
            val count = p1 as Int
            val element = p2 as CoroutineContext.Element
            val key = element.key
            // Looks up the collector's own element under the same key, which is null when the
            // collect context has none.
            val collectElement = (state as SafeCollector<*>).collectContext[key]
            // Jobs are matched by ancestry rather than identity, so an emission from a scope
            // coroutine nested under the collector's job still passes.
            if (key === Job) {
                val collectJob = collectElement as Job?
                var emissionParentJob = element as Job?
                while (true) {
                    if (emissionParentJob == null) break
                    // Climbing stops at the collector's job or at the first job that is not a
                    // ScopeCoroutine.
                    if (emissionParentJob === collectJob || emissionParentJob !is ScopeCoroutine<*>) break
                    emissionParentJob = emissionParentJob.parentHandle?.parent
                }
                // Ending on null or on another job while the collector has a job means emit ran in
                // a different coroutine, and error throws IllegalStateException.
                if (emissionParentJob !== collectJob) {
                    error("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParentJob, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                }
                // When the collector has no job, the emission passes only if its chain ends
                // without a parent, and the count stays as it was.
                if (collectJob != null) count + 1 else count
            } else if (element !== collectElement) {
                // A different element under the same key yields Int.MIN_VALUE, which later
                // additions of one per match cannot bring back to a non-negative count.
                Int.MIN_VALUE
            } else {
                // An identical element counts as one match, so a count of 1 becomes 2.
                count + 1
            }
        }
    }
}
