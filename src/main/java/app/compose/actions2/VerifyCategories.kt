package app.compose.actions2

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

/** Loads the verification categories for the apply sheet; on failure the list stays as it is. */
suspend fun loadCategories(categories: MutableState<List<Api.VerifyCategory>>) {
    runCatching { Api.verifyCategories() }.onSuccess { categories.value = it }
}
