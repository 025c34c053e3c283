/*
 * Keeps the signed-in user and a list of previously used accounts in encrypted shared preferences,
 * and exposes both as observable state flows. init must run first, because it builds the encrypted
 * store and restores both values, and every other member reads or writes prefs. Logins,
 * registration, account switches, pushed profiles and profile updates all pass through
 * saveSession. saveSession persists the user, moves it to the front of the saved list, and then
 * restarts notifications and preloading. Logout and unauthorized handling clear only the current
 * user and leave saved accounts untouched.
 */
package app.star2936.guava3291.state

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import app.star2936.guava3291.data.Api
import app.star2936.guava3291.data.User

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer

object AuthManager {
    /**
     * Assigned only in init, so any access before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private const val PREFS_NAME = "auth_session"
    private const val KEY_USER = "current_user"
    private const val KEY_SAVED_ACCOUNTS = "saved_accounts"

    private val _currentUser = MutableStateFlow<User?>(null)
    val currentUser: StateFlow<User?> = _currentUser.asStateFlow()
    private val _savedAccounts = MutableStateFlow<List<User>>(emptyList())
    val savedAccounts: StateFlow<List<User>> = _savedAccounts.asStateFlow()

    fun init(context: Context) {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        prefs = EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
        restore()
    }

    private fun restore() {
        val json = prefs.getString(KEY_USER, null)
        if (json != null) {
            try {
                // A current user that fails to decode is deleted from storage, while a saved list
                // that fails to decode is ignored and stays empty.
                _currentUser.value = Api.json.decodeFromString<User>(json)
            } catch (_: Exception) {
                prefs.edit().remove(KEY_USER).apply() // corrupt data, clear
            }
        }
        val jsonList = prefs.getString(KEY_SAVED_ACCOUNTS, null)
        if (jsonList != null) {
            try {
                _savedAccounts.value = Api.json.decodeFromString(ListSerializer(User.serializer()), jsonList)
            } catch (_: Exception) {}
        }
        // Ensure current user is in saved list
        val cur = _currentUser.value
        // For example, a stored user with id 7 and a saved list of ids [3, 5] becomes [7, 3, 5],
        // so the active account always appears in the switcher.
        if (cur != null && _savedAccounts.value.none { it.id == cur.id }) {
            _savedAccounts.value = listOf(cur) + _savedAccounts.value
        }
    }

    suspend fun loginEmail(email: String, password: String) {
        val user = Api.loginEmail(email, password)
        saveSession(user)
    }

    suspend fun login(account: String, password: String) {
        val user = Api.login(account, password)
        saveSession(user)
    }

    suspend fun register(email: String, account: String, password: ByteArray, title: String, gender: Int, birthday: String, avatar: ByteArray) {
        val user = Api.register(email, account, password, title, gender, birthday, avatar)
        saveSession(user)
    }

    suspend fun changePassword(oldPassword: String, newPassword: String) {
        Api.changePassword(oldPassword, newPassword)
    }

    fun switchTo(user: User) {
        NotificationBus.stop()
        saveSession(user)
    }

    private fun saveSession(user: User) {
        // Ensure token is always present
        val withToken = if (user.token.isNullOrEmpty()) {
            // A response without a token inherits the token of whoever is currently signed in; if
            // nobody is, the token stays null.
            user.copy(token = _currentUser.value?.token)  // preserve existing token
        } else {
            user
        }
        try {
            // Storage failures are swallowed, so the in-memory flows still update even when
            // nothing was persisted.
            prefs.edit().putString(KEY_USER, Api.json.encodeToString(User.serializer(), withToken)).apply()
        } catch (_: Exception) {}
        _currentUser.value = withToken
        // Moves the saved user to the front. For example, ids [3, 7, 5] with user 7 saved become
        // [7, 3, 5], and distinctBy also drops any duplicate ids already in the list.
        _savedAccounts.value = (listOf(withToken) + _savedAccounts.value.filter { it.id != withToken.id })
            .distinctBy { it.id }
        try {
            prefs.edit().putString(KEY_SAVED_ACCOUNTS, Api.json.encodeToString(ListSerializer(User.serializer()), _savedAccounts.value)).apply()
        } catch (_: Exception) {}
        // Connect notifications and preload data.
        NotificationBus.startIfNeeded()
        // Runs after the session is stored, so the preload sees the new current user.
        AppPreloader.invalidateMine()
        AppPreloader.preload(true)
    }

    /** Update current user from a remotely pushed profile, if a session is active. */
    fun applyRemoteProfile(user: User) {
        if (_currentUser.value == null) return  // no active session
        saveSession(user)
    }

    suspend fun updateProfile(name: String, gender: String, age: Int, signature: String, avatar: ByteArray?, background: ByteArray?) {
        val u = _currentUser.value ?: return
        val resp = Api.updateProfile(u.account, name, gender, age, signature, avatar, background)
        // The network call suspends, so the response is applied only if the same account is still
        // signed in.
        if (_currentUser.value?.id != u.id) return  // session ended or changed meanwhile
        saveSession(resp)
    }

    /** Refresh VIP/member status from API. */
    suspend fun refreshMemberStatus() {
        val cur = _currentUser.value ?: return
        val profile = try {
            Api.fetchUserProfile(cur.id)
        } catch (_: Exception) {
            return
        }
        // Update the stored user's member fields from the fetched profile
        val latest = _currentUser.value
        if (latest == null || latest.id != cur.id) return  // session ended or changed meanwhile
        // Only the membership, verification and title fields come from the fetched profile;
        // everything else, including the token, keeps the latest local values.
        val updated = latest.copy(
            member = profile.member,
            memberExpire = profile.memberExpire,
            svipExpire = profile.svipExpire,
            verified = profile.verified,
            verifiedLabel = profile.verifiedLabel,
            title = profile.title
        )
        saveSession(updated)
    }

    fun logout() {
        NotificationBus.stop()
        _currentUser.value = null
        // Unlike handleUnauthorized, this runs even when no user is signed in.
        prefs.edit().remove(KEY_USER).apply()
        // Do NOT clear saved accounts
    }

    val currentUserValue: User? get() = _currentUser.value

    /** Directly set current user. */
    fun setCurrentUserValue(user: User?) {
        // Changes only the in-memory flow, without writing to storage, updating saved accounts or
        // touching notifications.
        _currentUser.value = user
    }

    /**
     * Clears the current session immediately.
     * Saved accounts are preserved.
     */
    fun handleUnauthorized() {
        if (_currentUser.value == null) return  // already logged out
        NotificationBus.stop()
        _currentUser.value = null
        prefs.edit().remove(KEY_USER).apply()
    }
}
