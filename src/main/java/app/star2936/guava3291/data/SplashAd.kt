/*
 * Describes a serializable splash ad whose fields all default to empty strings.
 */
package app.star2936.guava3291.data

import kotlinx.serialization.Serializable

@Serializable
data class SplashAd(
    val name: String = "",
    val title: String = "",
    val link: String = "",
    val img: String = ""
) {
    /**
     * Null when img is empty; otherwise img is appended to Api.BASE, so "/a.png" gives BASE +
     * "/a.png".
     */
    val imageUrl: String?
        get() = img.takeIf { it.isNotEmpty() }?.let { Api.BASE + it }
}
