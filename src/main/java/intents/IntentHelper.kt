@file:JvmName("IntentHelper")

package intents

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the QQ group's page; with no app to open it, nothing happens. */
fun resolveIntent(context: Context): Any {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://qun.site.example/"))) }
    return Unit
}
