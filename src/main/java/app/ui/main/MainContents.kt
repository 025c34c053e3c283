package app.ui.main

/** The update dialog's dismiss label ("以后再说"). */
object MainContents {
    val buttonLabel = TextButtonContent.laterButton
}
