package content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** A lazy list's item content: the item at the index given. */
typealias ContentFunction = @Composable (LazyItemScope, Int) -> Unit
