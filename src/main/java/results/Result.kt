package results

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/** Suspends until both states hold a value (neither is null). */
suspend fun awaitResult(titleState: MutableState<*>, textState: MutableState<*>) {
    snapshotFlow { titleState.value != null && textState.value != null }.first { it }
}
