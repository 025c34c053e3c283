/*
 * In spatial mode, moving to the next track simply calls PlayerManager.next().
 */
package app.star2936.guava3291.state

internal suspend fun enableSpatialNext() = PlayerManager.next()
