/*
 * Provides the two label composables for a row of text buttons: index 0 renders the create text in
 * AppColors.createText, and the other renders in AppColors.cancelText.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import palette.AppColors

internal class TextButtonLambda(private val index: Int) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Any index other than 0 yields the cancel label.
        if (index == 0) {
            Text("创建", color = AppColors.createText)
        } else {
            Text("取消", color = AppColors.cancelText)
        }
    }

    companion object {
        // Held as composable function values (static fields), as SheetLambdas wraps them.
        @JvmField val createLabelLambda: @Composable RowScope.() -> Unit = { TextButtonLambda(0)(this) }
        @JvmField val cancelLabelLambda: @Composable RowScope.() -> Unit = { TextButtonLambda(1)(this) }
    }
}
