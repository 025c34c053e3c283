package app.star2936.guava3291.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import palette.AppColors

/** Navigate: show [route] as the sub-page (any value for the states the Java lambdas share). */
fun <T> navigate(state: MutableState<T>, route: T) {
    state.value = route
}

/** Back / close: clear the sub-page, showing the main content again. */
fun <T> back(state: MutableState<T?>) {
    state.value = null
}

/** Tab icon tint as a packed colour: the accent while [page] is this icon's page and selected. */
fun tabTint(page: Int, selectedTab: State<*>, isThisPage: Boolean): Long =
    (if (isThisPage && selectedTab.value == page) AppColors.Accent else AppColors.TextSecondary).value.toLong()
