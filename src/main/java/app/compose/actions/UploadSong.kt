package app.compose.actions

import android.net.Uri

/** The upload-song page for the audio file picked on the mine page. */
data class UploadSong(val uri: Uri) : Route()
