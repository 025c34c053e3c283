package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/** The follow button's label (ComposeContentSlot [index] 4) as a button's row content. */
internal class ButtonContentLambda(private val profileState: MutableState<*>, private val index: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        ComposeContentSlot(profileState as MutableState<Any?>, index).invoke(scope, currentComposer, 0)
    }
}
