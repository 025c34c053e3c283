package retry

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import loading.ComposeRetryHelper as Loads

/** The notifications list's loads under the names their continuations (SuspendStateOne/Two) call. */
object ComposeRetryHelper {
    @JvmStatic
    suspend fun retryWithJob(scope: CoroutineScope, page: MutableIntState, loading: MutableState<Boolean>, error: MutableState<Any?>, results: MutableState<Any?>, official: MutableState<Any?>) =
        Loads.load(scope, page, loading, error, results, official)

    @JvmStatic
    suspend fun retryWithStates(page: MutableIntState, results: MutableState<Any?>, error: MutableState<Any?>, loading: MutableState<Any?>) =
        Loads.refresh(page, results, error, loading)
}
