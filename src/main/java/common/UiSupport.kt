@file:JvmName("UiSupport")

package common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.star2936.guava3291.data.Track
import palette.AppColors

// Row pieces under the names the restart lambdas (app/ui/compose, TrackMenuComposable) call.

/** An empty gap sized by [modifier]. */
@Composable
fun IntDisplay(modifier: Modifier = Modifier) = Spacer(modifier)

/** The profile's title line in [color]. */
@Composable
@JvmName("StringDisplay")
fun StringDisplay(text: String?, color: Color = AppColors.accent) = app.ui.lambdas.TitleText(text, color)

/** The track row (cover, title, artist). */
@Composable
fun TrackRow(track: Track, onClick: () -> Unit) = tracks.TrackRow(track, onClick)
