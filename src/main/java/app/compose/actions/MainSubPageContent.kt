package app.compose.actions

import android.net.Uri
import android.support.v4.media.session.A
import android.support.v4.media.session.B
import android.support.v4.media.session.C
import android.support.v4.media.session.F
import android.support.v4.media.session.G
import android.support.v4.media.session.P
import android.support.v4.media.session.R
import android.support.v4.media.session.a
import android.support.v4.media.session.f
import android.support.v4.media.session.r
import android.support.v4.media.session.y
import android.support.v4.media.session.z
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.ui.AiChatScreen
import app.community.ui.CommunityComposerScreen
import app.community.ui.CommunityDetailScreen
import licenses.OpenSourceLicensesScreen
import result.ResultScreen
import ui.web.WebViewScreen

/** Renders the content for the current [subPage]. */
@Composable
private fun MainSubPageContent(
    subPage: SubPage,
    mainScrollState: ScrollState,
    navigationState: MutableState<SubPage?>,
    latestMessageUriState: MutableState<Uri?>
) {
    // A single state holds the current page with no back stack. Null means the main content, so
    // every back callback names its return target outright.
    when (subPage) {
        SubPage.Search -> F({ navigationState.value = null })
        SubPage.Notifications -> y(
            { navigationState.value = SubPage.OfficialMessages },
            { navigationState.value = null }
        )
        // Back leads to Notifications, the only page that opens this one, which keeps the pair
        // consistent.
        SubPage.OfficialMessages -> z(
            { navigationState.value = SubPage.Notifications },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // Only Settings receives mainScrollState, so its scrolling is tied to the state owned by
        // the main screen.
        SubPage.Settings -> G(
            mainScrollState,
            { navigationState.value = null },
            { navigationState.value = SubPage.ProfileEdit },
            { navigationState.value = SubPage.ChangePassword },
            { navigationState.value = SubPage.About },
            { navigationState.value = SubPage.OpenSourceLicenses },
            { navigationState.value = SubPage.Announcements },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        SubPage.Results -> ResultScreen(
            onNavigateBack = { navigationState.value = null },
            onOpenDetail = { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // Pages opened from Settings return to Settings rather than null, so backing out of them
        // keeps Settings on screen.
        SubPage.ProfileEdit -> C({ navigationState.value = SubPage.Settings })
        SubPage.ChangePassword -> f({ navigationState.value = SubPage.Settings })
        SubPage.About -> a({ navigationState.value = SubPage.Settings })
        SubPage.OpenSourceLicenses -> OpenSourceLicensesScreen(onNavigateBack = { navigationState.value = SubPage.Settings })
        // Reading the value here during composition makes this page recompose when
        // latestMessageUriState changes.
        SubPage.Announcements -> P(
            latestMessageUriState.value,
            { navigationState.value = SubPage.About }
        )
        SubPage.History -> r({ navigationState.value = null })
        SubPage.Playlists -> B(
            { navigationState.value = null },
            { id, name -> navigationState.value = SubPage.PlaylistDetail(id, name) }
        )
        is SubPage.PlaylistDetail -> A(
            subPage.playlistId,
            subPage.playlistName,
            { navigationState.value = SubPage.Playlists }
        )
        is SubPage.CommunityDetail -> CommunityDetailScreen(
            postId = subPage.postId,
            onBack = { navigationState.value = SubPage.CommunityComposer },
            onOpenAuthor = { id -> navigationState.value = SubPage.UserProfile(id) }
        )
        SubPage.AiChat -> AiChatScreen(
            onNavigateBack = { navigationState.value = null },
            onOpenShot = { navigationState.value = SubPage.CommunityComposer }
        )
        // Back always goes to AiChat, even when this page was reached from CommunityDetail.
        SubPage.CommunityComposer -> CommunityComposerScreen(
            onNavigateBack = { navigationState.value = SubPage.AiChat },
            onNavigateHome = { navigationState.value = null }
        )
        is SubPage.UserProfile -> R(
            subPage.userId,
            { navigationState.value = SubPage.Notifications }
        )
        is SubPage.WebViewPage -> WebViewScreen(
            url = subPage.url,
            title = subPage.title,
            onBack = { navigationState.value = null }
        )
    }
}
