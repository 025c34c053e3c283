/*
 * Maps the current sub-page value to the screen that renders it, and wires each screen's callbacks
 * to write a new target into navigationState; every move between these pages happens that way.
 * Pages that carry data, such as a playlist, post, user, web address or upload uri, pass their
 * fields into the screen. A two-slot array, remembered across compositions, records the previous
 * distinct page so that pages opened from several places can return to their opener.
 */
package app.compose.actions

import android.net.Uri
import app.star2936.guava3291.ui.playlists.PlaylistDetailScreen
import app.star2936.guava3291.ui.playlists.PlaylistsScreen
import app.star2936.guava3291.ui.settings.ProfileEditScreen
import app.search.SearchScreen
import app.star2936.guava3291.ui.settings.SettingsScreen
import app.star2936.guava3291.ui.settings.AnnouncementsScreen
import app.star2936.guava3291.ui.profile.UserProfileScreen
import app.star2936.guava3291.ui.settings.AboutScreen
import app.star2936.guava3291.ui.settings.ChangePasswordScreen
import app.star2936.guava3291.ui.history.HistoryScreen
import app.star2936.guava3291.ui.notifications.NotificationsScreen
import app.star2936.guava3291.ui.notifications.OfficialMessagesScreen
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
    // The array shifts only when the page changes, so repeated recompositions of the same page
    // keep the earlier page in opener[0]. For example, going from AiChat to CommunityComposer
    // leaves opener as [AiChat, CommunityComposer]. Writing to a plain array does not trigger
    // recomposition.
    if (opener[1] != subPage) { opener[0] = opener[1]; opener[1] = subPage }
    when (subPage) {
        SubPage.Search -> SearchScreen({ navigationState.value = null })
        // Notifications and OfficialMessages point at each other, so the user can switch between
        // the two screens in either direction.
        SubPage.Notifications -> NotificationsScreen(
            { navigationState.value = SubPage.OfficialMessages },
            { navigationState.value = null }
        )
        // A link opened here becomes a WebViewPage, whose back action clears the page rather than
        // returning to OfficialMessages.
        SubPage.OfficialMessages -> OfficialMessagesScreen(
            { navigationState.value = SubPage.Notifications },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // Settings receives the main scroll state, so it scrolls with the same ScrollState as the
        // main content. Every settings child page below returns here.
        SubPage.Settings -> SettingsScreen(
            mainScrollState,
            { navigationState.value = null },
            { navigationState.value = SubPage.ProfileEdit },
            { navigationState.value = SubPage.ChangePassword },
            { navigationState.value = SubPage.About },
            { navigationState.value = SubPage.OpenSourceLicenses },
            { navigationState.value = SubPage.Announcements },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // Links from results also open in WebViewPage, so backing out of them leaves the sub-page
        // entirely.
        SubPage.Results -> ResultScreen(
            { navigationState.value = null },
            { url, title -> navigationState.value = SubPage.WebViewPage(url, title) }
        )
        // ProfileEdit, ChangePassword, About and OpenSourceLicenses all hard-code Settings as
        // their back target.
        SubPage.ProfileEdit -> ProfileEditScreen({ navigationState.value = SubPage.Settings })
        SubPage.ChangePassword -> ChangePasswordScreen({ navigationState.value = SubPage.Settings })
        SubPage.About -> AboutScreen({ navigationState.value = SubPage.Settings })
        SubPage.OpenSourceLicenses -> OpenSourceLicensesScreen(onBack = { navigationState.value = SubPage.Settings })
        // The uri is read from the state during composition, so a new value recomposes this page
        // with the updated uri.
        SubPage.Announcements -> AnnouncementsScreen(
            latestMessageUriState.value,
            { navigationState.value = SubPage.Settings }
        )
        // History has a single exit, back to the main content.
        SubPage.History -> HistoryScreen({ navigationState.value = null })
        // The chosen playlist's id and name travel inside PlaylistDetail, and that detail page's
        // back action returns here.
        SubPage.Playlists -> PlaylistsScreen(
            { navigationState.value = null },
            { id, name -> navigationState.value = SubPage.PlaylistDetail(id, name) }
        )
        is PlaylistDetail -> PlaylistDetailScreen(
            subPage.playlistId,
            subPage.playlistName,
            { navigationState.value = SubPage.Playlists }
        )
        is CommunityDetail -> CommunityDetailScreen(
            postId = subPage.postId,
            onBack = { navigationState.value = null },
            onOpenUser = { id -> navigationState.value = SubPage.UserProfile(id) }
        )
        // When the composer is opened from here, opener[0] is AiChat, so closing the composer
        // lands back on this page.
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
        is UserProfile -> UserProfileScreen(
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
