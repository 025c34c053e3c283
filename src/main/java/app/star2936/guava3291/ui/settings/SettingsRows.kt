/*
 * These are the pieces the settings pages are built from. Rows go inside a rounded card, separated
 * by indented lines, under a header whose round button calls onBack. The four-argument
 * SettingsItem delegates to the full one with no subtitle and a chevron, and SettingsDivider
 * delegates to Divider. Rows draw no background of their own, so inside SettingsCard they take the
 * card's colour.
 */
package app.star2936.guava3291.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import palette.AppColors

/** Settings list row: tinted icon, title, chevron. */
@Composable
fun SettingsItem(icon: ImageVector, tint: Color, title: String, onClick: () -> Unit) = SettingsItem(icon, tint, title, null, true, onClick)

/**
 * Settings list row with an optional subtitle after the title; the chevron only where [showArrow]
 * (the rows of the settings cards in app/ui/lambdas and app/ui/discover ComposeContentLambda).
 */
@Composable
fun SettingsItem(icon: ImageVector, tint: Color, title: String, subtitle: String? = null, showArrow: Boolean = true, onClick: () -> Unit) {
    // clickable comes before padding, so the touch area and ripple cover the padded space as well
    // as the content.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the title whatever width is left after the icon, subtitle and chevron,
        // which pushes those to the right edge. A long title wraps instead of pushing them off.
        Text(title, color = AppColors.TextPrimary, fontSize = 15.sp, modifier = Modifier.weight(1f))
        if (subtitle != null) Text(subtitle, color = AppColors.TextSecondary, fontSize = 13.sp)
        if (showArrow) Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = AppColors.TextTertiary)
    }
}

/** Settings row with a switch. */
@Composable
fun SettingsSwitchItem(icon: ImageVector, iconColor: Color, title: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // Only the Switch reacts to taps. The row has no clickable, so tapping the title does not
    // toggle it.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = AppColors.TextPrimary, fontSize = 15.sp)
            Text(subtitle, color = AppColors.TextSecondary, fontSize = 12.sp)
        }
        // The caller controls checked. The switch moves to its new position only after
        // onCheckedChange changes the value passed back in.
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Thin line between settings rows. */
@Composable
fun Divider() {
    // The 52 dp start inset is the row's 16 dp padding plus the 22 dp icon plus the 14 dp spacer,
    // so the line begins under the title text.
    Box(Modifier.fillMaxWidth().padding(start = 52.dp).height(0.5.dp).background(AppColors.divider))
}

@Composable
fun SettingsDivider() = Divider()

/** Rounded card that groups settings rows. */
@Composable
fun SettingsCard(content: @Composable () -> Unit) {
    // clip comes before background so the fill follows the 14 dp rounded corners. The outer
    // padding sits outside the clip, which spaces the cards apart.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(14.dp)).background(AppColors.CardBackground)
    ) { content() }
}

/** Page header with a round back button and a title. */
@Composable
fun PageHeader(title: String, onBack: () -> Unit) {
    // statusBarsPadding keeps the header below the system status bar when the page draws behind
    // it.
    Row(
        modifier = Modifier.statusBarsPadding().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            Modifier.size(38.dp).clip(CircleShape).background(AppColors.ButtonBackground).clickable { onBack() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(18.dp), tint = AppColors.TextPrimary)
        }
        Spacer(Modifier.width(12.dp))
        Text(title, color = AppColors.TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}
