/*
 * Holds the fixed composable item bodies for a profile's song list: a section header, a centered
 * spinner while loading, an empty-state message and a bottom spacer. Each is a LazyItemScope
 * extension, so it can be passed straight to a lazy list's item call. Because they are stored as
 * object properties, the same lambda instances are reused on every recomposition.
 */
package profile.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

internal object ProfileStats {
    val listHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            "TA 的歌曲", modifier = Modifier.padding(start = 18.dp, top = 20.dp, bottom = 12.dp),
            color = AppColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * Full width, with 40dp above and below, so the spinner sits centered in a row of fixed
     * height.
     */
    val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(vertical = 40.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = AppColors.primary)
        }
    }

    val emptyItem: @Composable LazyItemScope.() -> Unit = {
        ComposeStateHelper.EmptyState(
            message = "还没有上传歌曲",
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Adds 80dp of blank space after the last row.
     */
    val footerItem: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(80.dp)) }
}
