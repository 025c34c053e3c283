package app.storage

/** The disk cache's journal-fault flag as CallbackAdapter's last kind sets it. */
class DiskStore {
    var hasWriteErrors = false
}
