/*
 * Shows a full-screen web page under a 45dp title bar that holds a back button and a one-line
 * centred title. The title comes from a remembered state that starts as the passed text and is
 * also handed to CreateWebViewAction, which builds the view. The view's update step is a
 * WebViewAction in mode 0, which loads the URL into it.
 */
package ui.web

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import palette.AppColors
import jaldero.CreateWebViewAction

val textColor = Color(0xFF0F2E24)

@Composable
@JvmName("WebViewScreen")
fun WebViewScreenCompat(
    url: String,
    text: String,
    onBack: () -> Unit,
) {
    // Remembered with no key, so it is set from text only on first composition; a later change to
    // text does not reset it.
    val titleState = androidx.compose.runtime.remember { mutableStateOf(text) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground)
            .statusBarsPadding()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(AppColors.titleBarBackground)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clickable(onClick = androidx.compose.runtime.remember(onBack) { onBack }),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = textColor
                    )
                }

                // The two equal-weight spacers centre the title in the space left over, and the
                // trailing 38dp spacer matches the 38dp back button, so the title sits centred on
                // the full bar width.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = if (titleState.value.isEmpty()) "加载中..." else titleState.value,
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                Spacer(modifier = Modifier.weight(1f))
                Spacer(modifier = Modifier.width(38.dp))
            }

            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = androidx.compose.runtime.remember {
                    // The factory is remembered without a key and receives the same state that the
                    // title bar reads.
                    CreateWebViewAction(titleState)
                },
                update = androidx.compose.runtime.remember(url) {
                    // Mode 0 casts the target to WebView and calls loadUrl(url); keying on url
                    // gives a new action object whenever the URL changes.
                    WebViewAction(text = url, mode = 0)
                },
            )
        }
    }
}
