/*
 * Gives every Context one Preferences DataStore file, which LocalPlayHistory reads and writes
 * through its application context.
 */
package app.star2936.guava3291.state

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "local_play_history")
