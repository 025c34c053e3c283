package result

import androidx.compose.runtime.Composable
import app.compose.actions2.MemberCenterScreen

/**
 * The SubPage.Results page: the member centre as a sub-page of the main screen. Back returns to
 * the main content, where the page was opened from.
 */
@Composable
fun ResultScreen(onBack: () -> Unit, onOpenUrl: (String, String) -> Unit) {
    MemberCenterScreen(onBack)
}
