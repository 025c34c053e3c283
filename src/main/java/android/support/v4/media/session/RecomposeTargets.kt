@file:JvmName("g_2")
@file:JvmMultifileClass

package android.support.v4.media.session

import androidx.compose.runtime.Composable

// The no-argument composables that the main restart lambda (RecomposeUpdate kinds 6, 7, 9) calls.

/** The profile stats divider. */
@Composable
fun I() = app.ui.lambdas.StatDivider()

/** The mine list's loading row. */
@Composable
fun x() = app.star2936.guava3291.ui.mine.MineLoadingRow()

/** The search field's placeholder. */
@Composable
fun k() = app.search.SearchPlaceholderText()
