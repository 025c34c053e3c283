package app.compose.actions2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import palette.AppColors

/** Text field decoration that shows the placeholder while the value is empty. */
class PlaceholderField(
    private val value: String,
    private val placeholder: String,
) {

    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // Only an empty value shows the placeholder, so a single space hides it; inner() always
        // runs afterwards.
        if (value.isEmpty()) {
            Text(
                text = placeholder,
                color = AppColors.placeholderColor,
                fontSize = 15.sp
            )
        }
        inner()
    }
}
