package app.clipboard

/**
 * Each getter reads the matching MediaType2 value on every access.
 */
object MediaTypeCompanion {
    val All: MediaType2
        get() = MediaType2.All
    val HtmlText: MediaType2
        get() = MediaType2.HtmlText
    val Image: MediaType2
        get() = MediaType2.Image
    val PlainText: MediaType2
        get() = MediaType2.PlainText
    val Text: MediaType2
        get() = MediaType2.Text
}
