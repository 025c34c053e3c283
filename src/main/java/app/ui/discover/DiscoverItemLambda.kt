/*
 * Provides two fixed pieces of lazy-list item content: a page header and a caption for the newly
 * added songs section. Each is a LazyItemScope lambda, so a list can pass it directly to item().
 * Neither lambda reads parameters or state, so one shared instance serves every list that uses it.
 * Colors come from AppColors, and sizes are built directly with Dp(...).
 */
package app.ui.discover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import palette.AppColors
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

object DiscoverItemLambda {

    // Page title with a round badge at the end of the row
    val header: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dp(20F))
                    .padding(top = Dp(8F)),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Title sits above subtitle here; because the Row uses Alignment.Bottom, the bottom of
            // this column lines up with the bottom of the badge.
            Column {
                Text(
                    text = "发现音乐",
                    color = AppColors.TextPrimary,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "好听的不止一首",
                    color = AppColors.TextSecondary,
                    fontSize = 14.sp,
                )
            }
            // A weight of 1f takes all the width the text and badge leave free, which pushes the
            // badge to the right edge; weight is reachable only because this runs inside the Row's
            // scope.
            Spacer(Modifier.weight(1f))
            // Modifier order matters: size fixes a 42 dp square first, shadow and clip share
            // CircleShape so both follow the same round outline, and background comes after clip
            // so the fill stays inside the circle.
            Box(
                modifier =
                    Modifier
                        .size(Dp(42F))
                        .shadow(Dp(12F), CircleShape)
                        .clip(CircleShape)
                        .background(AppColors.Accent),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility; an 18
                // dp icon centred in the 42 dp badge leaves (42 - 18) / 2 = 12 dp on each side.
                Icon(
                    imageVector = Icons.Filled.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(Dp(18F)),
                    tint = Color.White,
                )
            }
        }
    }

    /**
     * Section caption without a badge or click handling; its 20 dp horizontal padding matches the
     * header so the left edges of the text line up.
     */
    val latest: @Composable LazyItemScope.() -> Unit = {
        Column(modifier = Modifier.padding(horizontal = Dp(20F))) {
            Text(
                text = "最新上架",
                color = AppColors.TextPrimary,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "刚刚入库的新鲜音乐",
                color = AppColors.TextMuted,
                fontSize = 12.sp,
            )
        }
    }
}
