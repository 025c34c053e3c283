package playlists

/** The playlists screen's dialog button label ("取消"). */
object PlaylistsContents {
    val buttonLabel = jaldero.TextButtonContent.cancel
}
