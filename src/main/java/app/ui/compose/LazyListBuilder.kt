package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.chat.ui.ListIndexProbe
import app.compose.actions2.licenses
import app.compose.actions2.SectionLambdas
import app.mine.ui.LambdaContent
import app.mine.ui.ListItemsContent

/**
 * With [kind] 0 a callback that only runs [onClick]; otherwise the content
 * builder of a LazyColumn.
 */
class LazyListBuilder(val onClick: (() -> Unit)?, val kind: Int) :
    Function1<Any, Unit> {
    override fun invoke(it: Any) {
        // Kind 0 ignores its argument, and a null onClick makes the call a no-op.
        if (kind == 0) {
            onClick?.invoke()
            return
        }
        // Any other kind needs a LazyListScope, or this cast throws.
        val scope = it as LazyListScope
        // Items appear in call order: a header, a section, then one row per license.
        scope.item(content = { LambdaContent(onClick, 1).invoke(this) })
        scope.item(content = { SectionLambdas.sectionLambda.invoke(this, currentComposer, 0) })
        val items = licenses
        // No keys; the content type is derived from the list.
        scope.items(
            count = items.size,
            contentType = ListIndexProbe(items, 16),
            itemContent = { ListItemsContent(items, 1).invoke(this, it) },
        )
    }
}
