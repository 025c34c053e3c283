package app.compose.actions

import android.net.Uri
import app.star2936.guava3291.ui.playlists.PlaylistDetailScreen as A
import app.star2936.guava3291.ui.playlists.PlaylistsScreen as B
import app.star2936.guava3291.ui.settings.ProfileEditScreen as C
import app.search.SearchScreen as F
import app.star2936.guava3291.ui.settings.SettingsScreen as G
import app.star2936.guava3291.ui.settings.AnnouncementsScreen as P
import app.star2936.guava3291.ui.profile.UserProfileScreen as R
import app.star2936.guava3291.ui.settings.AboutScreen as a
import app.star2936.guava3291.ui.settings.ChangePasswordScreen as f
import app.star2936.guava3291.ui.history.HistoryScreen as r
import app.star2936.guava3291.ui.notifications.NotificationsScreen as y
import app.star2936.guava3291.ui.notifications.OfficialMessagesScreen as z
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chat.ui.AiChatScreen
import app.community.ui.CommunityComposerScreen
import app.community.ui.CommunityDetailScreen
import app.compose.actions2.OpenSourceLicensesScreen
import result.ResultScreen
import ui.web.WebViewScreenCompat

/** Renders the content for the current [subPage]. */
@Composable
fun MainSubPageContent(
    subPage: SubPage,
    mainScrollState: ScrollState,
    navigationState: MutableState<SubPage?>,
    latestMessageUriState: MutableState<Uri?>
) {
    // A single state holds the current page with no back stack. Null means the main content, so
    // every back callback names its return target outright; a page that several pages open goes
    // back to the one shown before it (opener[0]).
    val opener = remember { arrayOfNulls<SubPage>(2) }
    if (opener[1] != subPage) { opener[0] = opener[1]; opener[1] = subPage }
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
            { navigationState.value = null },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // Pages opened from Settings return to Settings rather than null, so backing out of them
        // keeps Settings on screen.
        SubPage.ProfileEdit -> C({ navigationState.value = SubPage.Settings })
        SubPage.ChangePassword -> f({ navigationState.value = SubPage.Settings })
        SubPage.About -> a({ navigationState.value = SubPage.Settings })
        SubPage.OpenSourceLicenses -> OpenSourceLicensesScreen(onBack = { navigationState.value = SubPage.Settings })
        // Reading the value here during composition makes this page recompose when
        // latestMessageUriState changes.
        SubPage.Announcements -> P(
            latestMessageUriState.value,
            { navigationState.value = SubPage.Settings }
        )
        SubPage.History -> r({ navigationState.value = null })
        SubPage.Playlists -> B(
            { navigationState.value = null },
            { id, name -> navigationState.value = SubPage.PlaylistDetail(id, name) }
        )
        is PlaylistDetail -> A(
            subPage.playlistId,
            subPage.playlistName,
            { navigationState.value = SubPage.Playlists }
        )
        is CommunityDetail -> CommunityDetailScreen(
            postId = subPage.postId,
            onBack = { navigationState.value = null },
            onOpenUser = { id -> navigationState.value = SubPage.UserProfile(id) }
        )
        SubPage.AiChat -> AiChatScreen(
            { navigationState.value = null },
            { navigationState.value = SubPage.CommunityComposer }
        )
        // Back goes to the page that opened this one: the community list, or AiChat (a user's
        // profile likewise: the main content, a post or Notifications).
        SubPage.CommunityComposer -> CommunityComposerScreen(
            onClose = { navigationState.value = opener[0] },
            onPublished = { navigationState.value = null }
        )
        is UserProfile -> R(
            subPage.userId,
            { navigationState.value = opener[0] }
        )
        is WebViewPage -> WebViewScreenCompat(
            url = subPage.url,
            text = subPage.title,
            onBack = { navigationState.value = null }
        )
        is UploadSong -> app.star2936.guava3291.ui.upload.UploadScreen(subPage.uri, { navigationState.value = null }, { navigationState.value = null })
    }
}
