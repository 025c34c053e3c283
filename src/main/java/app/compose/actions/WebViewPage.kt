/*
 * Route subclass holding a url and a title; equality compares both strings.
 */
package app.compose.actions

data class WebViewPage(val url: String, val title: String) : Route()
