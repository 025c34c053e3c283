/*
 * Checks that PasswordChangeAction refuses bad input with a message and never starts submitting.
 * The checks run in order: an empty current password first, then a new password outside 6 to 64
 * characters, a confirmation that differs, and finally a new password equal to the old one.
 */
package app.compose.actions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordChangeActionTest {
    /**
     * The success message starts non-null, so the assertion shows the action clears it.
     * Dispatchers.Unconfined starts any launched work inline, before invoke returns.
     */
    private fun check(old: String, new: String, confirm: String): Pair<String?, Boolean> {
        val error: MutableState<String?> = mutableStateOf(null)
        val success: MutableState<String?> = mutableStateOf("old success")
        val submitting = mutableStateOf(false)
        PasswordChangeAction(CoroutineScope(Dispatchers.Unconfined), mutableStateOf(old), error, success, mutableStateOf(new), mutableStateOf(confirm), submitting, {}).invoke()
        assertEquals(null, success.value)
        return error.value to submitting.value
    }

    @Test
    fun badInputIsRefusedBeforeTheServerIsAsked() {
        assertEquals("请输入当前密码" to false, check("", "abcdef", "abcdef"))
        assertEquals("新密码长度需 6-64 位" to false, check("secret1", "abc", "abc"))
        assertEquals("新密码长度需 6-64 位" to false, check("secret1", "a".repeat(65), "a".repeat(65)))
        assertEquals("两次输入的新密码不一致" to false, check("secret1", "abcdef", "abcdeg"))
        // Old, new and confirm are all "secret1". That passes the length and match checks, so only
        // the same-as-old rule is left to refuse it.
        val (err, busy) = check("secret1", "secret1", "secret1")
        assertEquals("新密码不能与旧密码相同", err)
        assertFalse(busy)
    }
}
