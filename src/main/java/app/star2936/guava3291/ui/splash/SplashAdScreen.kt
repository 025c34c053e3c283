/*
 * Shows a full-screen ad image with a countdown skip label. A coroutine keyed on the ad lowers
 * remaining once a second from 5 and calls onClose at zero. The skip label calls onClose at once.
 * Tapping the image opens the ad link in another app and does not stop the count.
 */
package app.star2936.guava3291.ui.splash

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.SplashAd
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import palette.AppColors

/** Full-screen splash ad: the image opens [SplashAd.link]; skip or a 5 s count closes it. */
@Composable
fun SplashAdScreen(ad: SplashAd, onClose: () -> Unit) {
    val context = LocalContext.current
    val remaining = remember { mutableIntStateOf(5) }
    // remaining goes 5, 4, 3, 2, 1, 0 over five one-second delays, so onClose fires about 5 s in.
    // If the screen leaves composition first, for example after a skip, the effect is cancelled
    // and this second close never runs.
    LaunchedEffect(ad) {
        while (remaining.intValue > 0) {
            delay(1000L)
            remaining.intValue -= 1
        }
        onClose()
    }
    Box(Modifier.fillMaxSize().background(AppColors.Background)) {
        AsyncImage(
            model = ad.imageUrl,
            contentDescription = ad.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize().clickable(enabled = ad.link.isNotEmpty()) {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)))
                } catch (e: ActivityNotFoundException) {
                    // No installed app can open this link; stay on the splash.
                }
            }
        )
        // Modifier order: the 16 dp outer margin, then the translucent pill, then the click, then
        // the inner padding. The tap target therefore matches the pill, and the margin around it
        // does not respond to taps.
        Text(
            "跳过 ${remaining.intValue}",
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(16.dp)
                .background(Color(0x66000000), RoundedCornerShape(14.dp)).clickable { onClose() }
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
