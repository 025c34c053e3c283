/*
 * Draws either one sub-page or the tab content with the tab bar, chosen by the remembered subPage
 * state. When subPage holds a Route, MainSubPageContent takes the whole screen and the tabs are
 * not composed. The selected tab comes from AppRouter.selectedTab, which the tab bar writes
 * directly. Two effects run whichever view shows: one is keyed on AppRouter.navigateToUser and is
 * handed subPage, and the other passes each new NotificationBus data event to DataEventHandler.
 * The back gesture clears subPage through back.
 */
package app.star2936.guava3291.ui.main

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.filled.WorkspacePremium
import app.community.ui.MultiComposableCall
import app.compose.state.listenModeIcon
import app.star2936.guava3291.state.PlayerManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.community.ui.CommunityScreen
import app.compose.actions.CommunityDetail
import app.compose.actions.MainSubPageContent
import app.compose.actions.NavigateToUserEffect
import app.compose.actions.Route
import app.compose.actions.ScreenStateActions
import app.compose.actions.TabIconLambda
import app.compose.actions.UploadSong
import app.star2936.guava3291.state.AppRouter
import app.star2936.guava3291.ui.mine.MineScreen
import app.ui.discover.DiscoverScreen
import app.ui.lambdas.HomeScreen
import app.compose.actions.DataEventHandler
import app.star2936.guava3291.state.NotificationBus
import palette.AppColors

/** Main screen: Discover / Home pager / Community / Mine tabs, with the sub-page on top. */
@Composable
fun MainScreen() {
    val selectedTab = AppRouter.selectedTab.collectAsState()
    val subPage = remember { mutableStateOf<Route?>(null) }
    // mainScrollState and latestMessageUri are only passed on to MainSubPageContent. Remembering
    // them here keeps them alive across switches between sub-pages.
    val mainScrollState = rememberScrollState()
    val latestMessageUri = remember { mutableStateOf<Uri?>(null) }
    val navigateToUser = AppRouter.navigateToUser.collectAsState()

    // The effect restarts whenever navigateToUser changes. invokeSuspend is called directly, with
    // the subPage and navigateToUser states and null as the last argument.
    LaunchedEffect(navigateToUser.value) {
        NavigateToUserEffect(subPage, navigateToUser, null).invokeSuspend(Unit)
    }
    // Server data events (profile, stats, track list) reach the app's state while the main screen shows.
    val dataEvent = NotificationBus.lastDataEvent.collectAsState()
    LaunchedEffect(dataEvent.value) { DataEventHandler(dataEvent, null).invokeSuspend(Unit) }
    // The back gesture is taken only while a sub-page shows. On the tab content it falls through
    // to the default handling.
    BackHandler(enabled = subPage.value != null) { back(subPage) }

    val page = subPage.value
    // Because of this early return, the tab content leaves composition while a sub-page shows. Its
    // remembered state, such as the sidebar flag in tab 1, therefore starts over when the tabs
    // come back.
    if (page != null) {
        MainSubPageContent(page, mainScrollState, subPage, latestMessageUri)
        return
    }
    Column(Modifier.fillMaxSize().background(AppColors.Background)) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            when (selectedTab.value) {
                0 -> Column {
                    // Search and the AI chat open from here (ScreenStateActions 23 and 0), in a row of their own above
                    // the page, which then leaves the status bar's inset to the row.
                    Row(Modifier.fillMaxWidth().statusBarsPadding(), Arrangement.End) {
                        IconButton({ ScreenStateActions(subPage, 23).invoke() }) { Icon(Icons.Filled.Search, "搜索", tint = AppColors.TextPrimary) }
                        IconButton({ ScreenStateActions(subPage, 0).invoke() }) { Icon(Icons.Filled.SmartToy, "AI", tint = AppColors.TextPrimary) }
                    }
                    Box(Modifier.consumeWindowInsets(WindowInsets.statusBars)) { DiscoverScreen() }
                }
                1 -> {
                    HomeScreen()
                    // The sidebar (listen modes, daily list, scene radio) opens from the listen mode's button;
                    // MultiComposableCall's last kind draws it.
                    val sidebar = remember { mutableStateOf(false) }
                    val mode = PlayerManager.sidebarSelection.collectAsState()
                    // Drawn after HomeScreen, this button sits above it at the Box's top start.
                    // Its icon follows the current sidebarSelection.
                    IconButton({ sidebar.value = true }, Modifier.align(Alignment.TopStart).statusBarsPadding()) {
                        Icon(listenModeIcon(mode.value), "收听模式", tint = AppColors.TextPrimary)
                    }
                    if (sidebar.value) {
                        // The half-transparent scrim covers the tab area and closes the sidebar on
                        // tap. The sidebar is drawn after the scrim, so taps on the sidebar reach
                        // it first.
                        Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable { sidebar.value = false })
                        // remember keeps a single MultiComposableCall instance. Its lambda sets
                        // the same sidebar flag back to false.
                        remember { MultiComposableCall(0, 14) { sidebar.value = false } }.invoke(currentComposer, 0)
                    }
                }
                // The first callback opens the composer route. The second opens CommunityDetail
                // for the tapped post's id.
                2 -> CommunityScreen(
                    { navigate(subPage, Route.CommunityComposer) },
                    { postId: String -> navigate(subPage, CommunityDetail(postId)) }
                )
                else -> {
                    // Each of the six callbacks puts a route into subPage. The picked audio Uri is
                    // wrapped in UploadSong.
                    MineScreen(
                        { navigate(subPage, Route.Settings) },
                        { navigate(subPage, Route.Notifications) },
                        { navigate(subPage, Route.ProfileEdit) },
                        { navigate(subPage, Route.History) },
                        { navigate(subPage, Route.Playlists) },
                        { uri: Uri -> navigate(subPage, UploadSong(uri)) }
                    )
                    // The member centre (the Results page) opens from here (ScreenStateActions 1).
                    IconButton({ ScreenStateActions(subPage, 1).invoke() }, Modifier.align(Alignment.TopStart).statusBarsPadding()) {
                        Icon(Icons.Filled.WorkspacePremium, "会员中心", tint = AppColors.TextPrimary)
                    }
                }
            }
        }
        // The tab bar sits below the weighted Box, which takes all the remaining height.
        AppTabBar(selectedTab)
    }
}

/**
 * Each label's list index is the tab number kept in AppRouter.selectedTab. A tap writes that
 * number directly, and MainScreen then recomposes through collectAsState.
 */
@Composable
private fun AppTabBar(selectedTab: State<Int>) {
    NavigationBar(containerColor = AppColors.Background, modifier = Modifier.navigationBarsPadding()) {
        listOf("发现", "首页", "社区", "我的").forEachIndexed { index, label ->
            NavigationBarItem(
                selected = selectedTab.value == index,
                onClick = { AppRouter.selectedTab.value = index },
                icon = {
                    when (index) {
                        // Discover and Mine draw their icons through TabIconLambda. Home and
                        // Community use a plain icon tinted by tabTint: for example, index 2 with
                        // selectedTab 2 gives the accent colour, and any other combination gives
                        // TextSecondary.
                        0 -> TabIconLambda(0, selectedTab, 0).invoke(currentComposer, 0)
                        3 -> TabIconLambda(3, selectedTab, 1).invoke(currentComposer, 0)
                        else -> Icon(
                            if (index == 1) Icons.Filled.Home else Icons.Filled.Forum,
                            contentDescription = null,
                            tint = Color(tabTint(index, selectedTab, true).toULong())
                        )
                    }
                },
                label = { Text(label) },
                colors = NavigationBarItemDefaults.colors(indicatorColor = Color.Transparent)
            )
        }
    }
}
