package home

/** The home sheets' dialog button label ("取消"). */
object HomeContents {
    val buttonLabel = app.ui.lambdas.TextButtonLambda.cancelLabelLambda
}
