package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

// The small pieces of the user-profile header that ComposeContentSlot's bodies call.

/** The member tier ("vip" / "svip") as a small label; nothing for a non-member. */
@Composable
fun MemberBadge(member: String?) {
    if (member.isNullOrEmpty()) return
    Text(
        member.uppercase(),
        color = Color(0xFF3A2A00),
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.background(Color(0xFFE3C25B), RoundedCornerShape(4.dp)).padding(horizontal = 5.dp, vertical = 1.dp)
    )
}

/** A check mark for a verified user; nothing otherwise. */
@Composable
fun VerifiedBadge(verified: String?) {
    if (verified.isNullOrEmpty()) return
    Icon(Icons.Filled.Verified, contentDescription = verified, tint = AppColors.accent, modifier = Modifier.size(16.dp))
}

/** The user's title line; nothing without a title. */
@Composable
fun TitleText(title: String?, color: Color = AppColors.accent) {
    if (title.isNullOrEmpty()) return
    Text(title, color = color, fontSize = 12.sp, maxLines = 1)
}

/** One count of the stats row with its label below. */
@Composable
fun StatItem(label: String, count: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(count.toString(), color = AppColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = AppColors.textSecondary, fontSize = 12.sp)
    }
}

/** The thin vertical line between two stat items. */
@Composable
fun StatDivider() {
    androidx.compose.foundation.layout.Box(Modifier.width(1.dp).height(24.dp).background(AppColors.textTertiary.copy(alpha = 0.3f)))
}
