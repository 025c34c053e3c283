package loading

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Loads of the notifications list behind the notification actions (app/notification/actions). */
object ComposeRetryHelper {
    /**
     * The latest official notice into [official] beside page 1 of the interaction notifications;
     * [loading] turns false once both have answered.
     */
    @JvmStatic
    suspend fun load(
        scope: CoroutineScope,
        page: MutableIntState,
        loading: MutableState<Boolean>,
        error: MutableState<Any?>,
        results: MutableState<Any?>,
        official: MutableState<Any?>,
    ) {
        val officialJob = scope.launch { official.value = runCatching { Api.officialMessages() }.getOrNull()?.list?.firstOrNull() }
        refresh(page, results, error, mutableStateOf(true))
        officialJob.join()
        loading.value = false
    }

    /** Page 1 of the interaction notifications into [results] again; a failure's message goes to [error]. */
    @JvmStatic
    suspend fun refresh(page: MutableIntState, results: MutableState<Any?>, error: MutableState<Any?>, loading: MutableState<in Boolean>) {
        runCatching { Api.notifications(1, 30) }
            .onSuccess { results.value = it.list.filterNot { n -> n.type == "official" }; page.intValue = 1; error.value = null }
            .onFailure { error.value = it.message ?: "加载失败" }
        loading.value = false
    }
}
