/*
 * Route subclass holding one post id; data-class equality compares that id.
 */
package app.compose.actions

data class CommunityDetail(val postId: String) : Route()
