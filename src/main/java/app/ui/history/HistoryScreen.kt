package app.ui.history

import androidx.compose.runtime.Composable

/** The play history screen under the name its restart lambda calls. */
@Composable
fun HistoryScreen(onBack: () -> Unit) = app.star2936.guava3291.ui.history.HistoryScreen(onBack)
