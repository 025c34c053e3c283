/*
 * Route subclass holding one user id; data-class equality compares that id.
 */
package app.compose.actions

data class UserProfile(val userId: String) : Route()
