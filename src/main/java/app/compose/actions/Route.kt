package app.compose.actions

/**
 * A sub-page of the main screen. The sub-page state holds one Route or null, null being the main
 * content. The fourteen plain pages are the SubscriptionOptionItem singletons; pages with
 * arguments are CommunityDetail, PlaylistDetail, UserProfile and WebViewPage.
 */
abstract class Route {
    companion object {
        val Search: Route get() = SubscriptionOptionItem.Option01
        val Notifications: Route get() = SubscriptionOptionItem.Option02
        val OfficialMessages: Route get() = SubscriptionOptionItem.Option03
        val Settings: Route get() = SubscriptionOptionItem.Option04
        val Results: Route get() = SubscriptionOptionItem.Option05
        val ProfileEdit: Route get() = SubscriptionOptionItem.Option06
        val ChangePassword: Route get() = SubscriptionOptionItem.Option07
        val About: Route get() = SubscriptionOptionItem.Option08
        val OpenSourceLicenses: Route get() = SubscriptionOptionItem.Option09
        val Announcements: Route get() = SubscriptionOptionItem.Option10
        val History: Route get() = SubscriptionOptionItem.Option11
        val Playlists: Route get() = SubscriptionOptionItem.Option12
        val AiChat: Route get() = SubscriptionOptionItem.Option13
        val CommunityComposer: Route get() = SubscriptionOptionItem.Option14

        fun PlaylistDetail(playlistId: String, playlistName: String): Route =
            app.compose.actions.PlaylistDetail(playlistId, playlistName)

        fun UserProfile(userId: String): Route = app.compose.actions.UserProfile(userId)

        fun WebViewPage(url: String, title: String): Route = app.compose.actions.WebViewPage(url, title)
    }
}

/** The name MainSubPageContent uses for [Route]. */
typealias SubPage = Route
