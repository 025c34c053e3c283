/*
 * Route subclass holding a playlist id and name; equality compares both fields.
 */
package app.compose.actions

data class PlaylistDetail(val playlistId: String, val playlistName: String) : Route()
