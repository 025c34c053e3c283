/*
 * Icon and title for a scene; RadioPlayer uses the title.
 */
package app.compose.state

import androidx.compose.ui.graphics.vector.ImageVector

data class SceneItem(val icon: ImageVector, val title: String)
