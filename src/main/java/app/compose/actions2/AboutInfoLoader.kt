/*
 * Loads the site config once and copies each about entry into its Compose state; a key that is
 * missing or blank leaves that state unchanged, so earlier values survive.
 */
package app.compose.actions2

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.data.Api

/** Fills the about fields from the site config; blank entries are skipped. */
suspend fun loadAboutInfo (
    website: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
    qqGroup: MutableState<String>,
) {
    val config = Api.siteConfig()

    config["about_website"]?.let { if (it.isNotBlank()) website.value = config["about_website"]!!.removePrefix("https://").removePrefix("http://") }
    config["about_email"]?.let { if (it.isNotBlank()) email.value = config["about_email"]!! }
    config["about_phone"]?.let { if (it.isNotBlank()) phone.value = config["about_phone"]!! }
    config["about_qq_group"]?.let { if (it.isNotBlank()) qqGroup.value = config["about_qq_group"]!! }
}
