package result

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import app.compose.actions2.MemberCenterScreen
import app.star2936.guava3291.ui.settings.SettingsScreen

/**
 * The SubPage.Results page: the member centre as a sub-page of the main screen. Back returns to
 * the main content, where the page was opened from.
 */
@Composable
fun ResultScreen(onBack: () -> Unit, onOpenUrl: (String, String) -> Unit) {
    ResultContent(onBack, onOpenUrl)
}

/** The Results page's body: the member centre. */
@Composable
fun ResultContent(onBack: () -> Unit, onOpenUrl: (String, String) -> Unit = { _, _ -> }) = MemberCenterScreen(onBack)

/** The settings page under the name its second restart lambda (TrackDetailLambda mode 1) calls. */
@Composable
fun TrackDetailContent(
    scrollState: ScrollState, onBack: () -> Unit, onProfileEdit: () -> Unit, onChangePassword: () -> Unit, onAbout: () -> Unit,
    onLicenses: () -> Unit, onAnnouncements: () -> Unit, onOpenUrl: (String, String) -> Unit,
) = SettingsScreen(scrollState, onBack, onProfileEdit, onChangePassword, onAbout, onLicenses, onAnnouncements, onOpenUrl)
