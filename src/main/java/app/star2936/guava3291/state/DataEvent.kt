/*
 * Carries a named event with an optional user and second count.
 */
package app.star2936.guava3291.state

import app.star2936.guava3291.data.User

data class DataEvent(
    val event: String,
    val user: User? = null,
    val totalSeconds: Int? = null
)
