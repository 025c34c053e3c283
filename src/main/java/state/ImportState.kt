package state

/** State of the import screen that EmailFieldUpdater's other branch sets: Picked once a file is chosen. */
sealed class ImportState {
    object Picked : ImportState()
}
