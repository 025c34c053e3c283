package settings

/** The settings dialogs' button label ("好的"). */
object SettingsContents {
    val buttonLabel = app.compose.actions2.ComposableSingletons.SettingsOkButton
}
