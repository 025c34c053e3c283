/*
 * Shows a Column of two single-line OutlinedTextFields, with the playlist name above the
 * description, and binds each field two-way to a MutableState that the caller owns. The fields
 * read .value during composition, so any write to either state, whether from typing or from
 * elsewhere, recomposes and redisplays it. creatingIndex picks only the look and the source of the
 * labels: 0 uses Material defaults with SheetLambdas labels. In the other branch, text color is
 * set both in textStyle and in colors, all to AppColors.primaryText, so typed text keeps one color
 * while border and label turn accent on focus.
 */
package app.ui.lambdas

import androidx.annotation.IntRange
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import palette.AppColors

/**
 * 歌单弹窗内容：歌单名与简介两个单行输入框
 * （0：AddToPlaylistSheet 使用；其他：PlaylistsScreen 使用，带自定义配色）
 */
@Composable
fun PlaylistDialogContent(
    @IntRange(0L, 1L) creatingIndex: Int,
    nameState: MutableState<String>,
    introState: MutableState<String>,
) {
    // The Column passes no modifier or arrangement, so width and outer padding come from the
    // caller's layout, and the Spacers alone set the gap between fields. @IntRange is only a lint
    // hint, and nothing checks the value at runtime.
    Column {
        // Any creatingIndex other than 0 takes the themed branch, with AppColors and
        // jaldero labels. Both branches write every keystroke straight into the caller's
        // states, untrimmed, so empty or blank text passes through as is.
        if (creatingIndex == 0) {
            // “歌单名”输入框
            OutlinedTextField(
                value = nameState.value,
                onValueChange = {
                    nameState.value = it
                },
                label = SheetLambdas.nameLabelLambda as @Composable () -> Unit,
                singleLine = true,
            )

            // This is a 10 dp gap between the name and description fields; the themed branch
            // repeats the same height, so changing creatingIndex changes colors and labels but not
            // spacing. singleLine keeps each field one line high and scrolls long text sideways.
            Spacer(modifier = Modifier.height(10.dp))

            // 歌单简介输入框
            OutlinedTextField(
                value = introState.value,
                onValueChange = {
                    introState.value = it
                },
                label = SheetLambdas.descriptionLambda as @Composable () -> Unit,
                singleLine = true,
            )
        } else {
            // “歌单名”输入框（自定义配色）
            OutlinedTextField(
                value = nameState.value,
                onValueChange = {
                    nameState.value = it
                },
                label = jaldero.ComposableSingletons.playlistNameLabel as @Composable () -> Unit,
                textStyle = TextStyle(
                    color = AppColors.primaryText,
                ),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.primaryText,
                    unfocusedTextColor = AppColors.primaryText,
                    cursorColor = AppColors.accent,
                    focusedBorderColor = AppColors.accent,
                    unfocusedBorderColor = AppColors.border,
                    focusedLabelColor = AppColors.accent,
                    unfocusedLabelColor = AppColors.secondaryText,
                ),
            )

            // This is the same spacer as in the default branch; each branch lays out its own pair
            // of fields, so a layout change must be made in both.
            Spacer(modifier = Modifier.height(10.dp))

            // 歌单简介输入框（自定义配色）
            OutlinedTextField(
                value = introState.value,
                onValueChange = {
                    introState.value = it
                },
                label = jaldero.ComposableSingletons.descriptionLabel as @Composable () -> Unit,
                textStyle = TextStyle(
                    color = AppColors.primaryText,
                ),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppColors.primaryText,
                    unfocusedTextColor = AppColors.primaryText,
                    cursorColor = AppColors.accent,
                    focusedBorderColor = AppColors.accent,
                    unfocusedBorderColor = AppColors.border,
                    focusedLabelColor = AppColors.accent,
                    unfocusedLabelColor = AppColors.secondaryText,
                ),
            )
        }
    }
}
