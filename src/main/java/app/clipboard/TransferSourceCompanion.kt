package app.clipboard

/**
 * Each getter reads the matching InputSource value on every access.
 */
object TransferSourceCompanion {
    val Clipboard: InputSource
        get() = InputSource.Clipboard
    val DragAndDrop: InputSource
        get() = InputSource.DragAndDrop
    val Keyboard: InputSource
        get() = InputSource.Keyboard
}
