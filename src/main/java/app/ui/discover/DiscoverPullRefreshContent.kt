/*
 * Builds the scrollable body of a box: a full-size LazyColumn with 8dp of padding at the top,
 * 100dp at the bottom and 6dp between items. The twelve values captured by the constructor go into
 * a DiscoverListContent, which the LazyColumn uses as its item builder. That object is remembered
 * in the composition and rebuilt only when one of those values changes.
 */
package app.ui.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implements Function3 so an instance can be passed where a BoxScope content lambda taking a
 * Composer and change flags is expected. The BoxScope argument is never read.
 */
class DiscoverPullRefreshContent(
    @JvmField val progress: Double?,
    @JvmField val headline: String,
    @JvmField val subtitle: String,
    @JvmField val label: String,
    @JvmField val message: String?,
    @JvmField val items: List<*>,
    @JvmField val entries: List<*>,
    @JvmField val sections: List<*>,
    @JvmField val onRetry: () -> Unit,
    @JvmField val onDismiss: () -> Unit,
    @JvmField val onItemSelected: (Any?) -> Unit,
    @JvmField val onSearch: (Any?) -> Unit,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(box: BoxScope, composer: Composer, intValue: Int) {
        // When the flags mark nothing as changed and the composer allows skipping, the whole
        // LazyColumn call is skipped and its previous output is kept.
        if ((intValue and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1462445154, intValue, -1, "app.star2936.guava3291.ui.discover.DiscoverContent.<anonymous>.<anonymous> (DiscoverScreen.kt:297)")
            }
            val modifier = Modifier.fillMaxSize()
            val contentPadding = PaddingValues(top = 8.dp, bottom = 100.dp)
            val verticalArrangement = Arrangement.spacedBy(6.dp)
            composer.startReplaceGroup(437400697)
            // The three lists are checked with changedInstance, so only a different list object
            // counts as a change. The other nine values are compared with changed.
            val changedInput = composer.changed(headline) or composer.changed(subtitle) or composer.changed(progress) or composer.changed(label) or composer.changed(onRetry) or composer.changedInstance(items) or composer.changed(message) or composer.changed(onDismiss) or composer.changed(onItemSelected) or composer.changedInstance(entries) or composer.changed(onSearch) or composer.changedInstance(sections)
            var listContent = composer.rememberedValue()
            if (changedInput || listContent === Composer.Empty) {
                listContent = DiscoverListContent(progress, headline, subtitle, label, message, items, entries, sections, onRetry, onDismiss, onItemSelected, onSearch)
                composer.updateRememberedValue(listContent)
            }
            composer.endReplaceGroup()
            LazyColumn(modifier, null, contentPadding, false, verticalArrangement, null, null, false, listContent as (LazyListScope) -> Unit, composer, 24966, 234)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
