/*
 * Draws the two quick-entry cards under the mine header and wraps them as a lazy list item.
 * QuickEntries lays out two equal-width cards that call onFirst and onSecond. QuickEntryItem
 * returns an item body that passes the same callbacks and kind to SettingsSectionItem, invoking it
 * with the current composer.
 */
package app.star2936.guava3291.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.mine.ui.SettingsSectionItem
import palette.AppColors

/** The two quick entries under the mine header: play history and my playlists. */
@Composable
fun QuickEntries(onFirst: () -> Unit, onSecond: () -> Unit) {
    // Each card gets weight(1f), so the two split the row width evenly with a 12dp gap between
    // them.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        QuickEntry(Icons.Filled.History, "最近播放", onFirst, Modifier.weight(1f))
        QuickEntry(Icons.Filled.QueueMusic, "我的歌单", onSecond, Modifier.weight(1f))
    }
}

@Composable
private fun QuickEntry(icon: ImageVector, title: String, onClick: () -> Unit, modifier: Modifier) {
    // Clipping before background and clickable keeps the fill and the ripple inside the 14dp
    // corners. The inner padding stays within the tap area.
    Column(
        modifier.clip(RoundedCornerShape(14.dp)).background(AppColors.CardBackground).clickable(onClick = onClick).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, so contentDescription is null and the title text below names the
        // entry.
        Icon(icon, contentDescription = null, tint = AppColors.Accent, modifier = Modifier.size(24.dp))
        Text(title, color = AppColors.TextPrimary, fontSize = 13.sp)
    }
}

/** Lazy list item body of SettingsSectionItem (kind 0: the quick entries). */
fun QuickEntryItem(onFirst: () -> Unit, onSecond: () -> Unit, kind: Int): @Composable LazyItemScope.() -> Unit = {
    SettingsSectionItem(onFirst, onSecond, kind).invoke(this, currentComposer, 0)
}
