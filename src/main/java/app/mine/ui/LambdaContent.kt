/*
 * Renders one of two composable pieces chosen by kind, and captured means something different for
 * each: a State<Float> tab offset for kind 0, a back callback for any other kind. invoke must run
 * inside composition. For kind 0, scope must be the BoxWithConstraintsScope whose width the
 * indicator divides. For other kinds, scope is ignored.
 */
package app.mine.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

// Kind 0 draws the tab indicator inside a BoxWithConstraints; any other kind draws the licenses screen header.
class LambdaContent(
    val captured: Any?,
    val kind: Int
) {
    @Composable
    fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // The cast is unchecked against the generic type. Because value is read below
                // during composition, this block recomposes each time the animated offset changes.
                val indicatorOffset = captured as State<Float>
                val constraintsScope = scope as BoxWithConstraintsScope
                // Three equal tabs are assumed. With maxWidth 360.dp, tabWidth is 120.dp, so an
                // offset of 1.0 gives 120 + (120 - 20) / 2 = 170.dp, and 0.5 lands halfway between
                // the first two tab centres.
                val tabWidth: Dp = constraintsScope.maxWidth / 3
                val indicatorWidth: Dp = 20.dp
                // Centers the indicator under the tab selected by the animated offset
                val indicatorX: Dp =
                    tabWidth * indicatorOffset.value + (tabWidth - indicatorWidth) / 2
                // Offset comes before width and clip, so the 20 by 2 dp pill moves as a whole. The
                // 50 percent corner radius rounds its short ends fully.
                Box(
                    Modifier
                        .offset(x = indicatorX)
                        .width(indicatorWidth)
                        .height(2.dp)
                        .clip(RoundedCornerShape(50))
                        .background(AppColors.Accent)
                )
            }
            else -> {
                // A captured value that is not a zero-argument function throws ClassCastException
                // here.
                val onBack = captured as () -> Unit
                Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Clip comes before background and clickable, so both the fill and the touch
                    // feedback stay within the 38.dp circle that calls onBack when tapped.
                    Box(
                        Modifier.size(38.dp).clip(CircleShape).background(AppColors.CardBackground).clickable { onBack() },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(18.dp), tint = AppColors.TextPrimary)
                    }
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text("开源许可", color = AppColors.TextPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                        Text(
                            text = "第三方开源组件与许可声明",
                            fontSize = 12.sp,
                            color = AppColors.TextSecondary,
                        )
                    }
                }
            }
        }
    }
}
