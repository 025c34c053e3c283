/*
 * Handles two submit flows chosen by kind. Each flow has its own secondary constructor, and both
 * store their differently typed states behind Any? references. Kind 0 checks the password fields
 * in a fixed order and stops at the first failure with an error message. Otherwise it launches the
 * change and navigates back after a pause. Kind 1 sets a busy flag and hands the same states, cast
 * back to their types, to saveProfile.
 */
package app.compose.actions2

import androidx.compose.runtime.MutableState
import app.star2936.guava3291.state.AuthManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Submit handler: kind 0 validates and changes the password,
 * kind 1 marks the form as busy and starts saving the profile.
 */
class PasswordChangeAction (
    private val kind: Int,
    private val scope: CoroutineScope? = null,
    private val oldPassword: MutableState<Any?>? = null,
    private val errorState: MutableState<Any?>? = null,
    private val loadingState: MutableState<Any?>? = null,
    private val newPassword: MutableState<Any?>? = null,
    private val confirmPassword: MutableState<Any?>? = null,
    private val submitting: MutableState<Any?>? = null,
    private val backLambda: (() -> Unit)? = null,
) : () -> Unit {
    /**
     * Both secondary constructors erase to a scope, MutableStates and a function; only the
     * position of backLambda, last here and third in the next one, keeps their JVM signatures
     * apart.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        scope: CoroutineScope,
        oldPassword: MutableState<String>,
        errorState: MutableState<String?>,
        loadingState: MutableState<String?>,
        newPassword: MutableState<String>,
        confirmPassword: MutableState<String>,
        submitting: MutableState<Boolean>,
        backLambda: () -> Unit,
    ) : this(
        kind = 0,
        scope = scope,
        oldPassword = oldPassword as MutableState<Any?>,
        errorState = errorState as MutableState<Any?>,
        loadingState = loadingState as MutableState<Any?>,
        newPassword = newPassword as MutableState<Any?>,
        confirmPassword = confirmPassword as MutableState<Any?>,
        submitting = submitting as MutableState<Any?>,
        backLambda = backLambda,
    )

    /**
     * For kind 1, the oldPassword slot holds a Boolean that invoke sets to true, and submitting
     * holds a ByteArray?; invoke casts them back to these types before calling saveProfile.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        scope: CoroutineScope,
        oldPassword: MutableState<Boolean>,
        backLambda: () -> Unit,
        errorState: MutableState<String>,
        loadingState: MutableState<String>,
        newPassword: MutableState<String>,
        confirmPassword: MutableState<String>,
        submitting: MutableState<ByteArray?>,
    ) : this(
        kind = 1,
        scope = scope,
        oldPassword = oldPassword as MutableState<Any?>,
        errorState = errorState as MutableState<Any?>,
        loadingState = loadingState as MutableState<Any?>,
        newPassword = newPassword as MutableState<Any?>,
        confirmPassword = confirmPassword as MutableState<Any?>,
        submitting = submitting as MutableState<Any?>,
        backLambda = backLambda,
    )

    override fun invoke() {
        when (kind) {
            0 -> {
                // The !! calls rely on the kind 0 constructor having filled every slot used here;
                // the primary constructor alone leaves them null.
                val cur = oldPassword!!.value as String
                if (cur.isEmpty()) {
                    errorState!!.value = "请输入当前密码"
                    loadingState!!.value = null
                } else {
                    val newPwd = newPassword!!.value as String
                    // Length is counted in characters: 5 is rejected, 6 and 64 pass, 65 is
                    // rejected.
                    if (newPwd.length < 6 || newPwd.length > 64) {
                        errorState!!.value = "新密码长度需 6-64 位"
                        loadingState!!.value = null
                    } else {
                        if (newPwd != confirmPassword!!.value) {
                            errorState!!.value = "两次输入的新密码不一致"
                            loadingState!!.value = null
                        } else {
                            if (newPwd == oldPassword.value) {
                                errorState!!.value = "新密码不能与旧密码相同"
                                loadingState!!.value = null
                            } else {
                                // Both messages are cleared before launching and submitting is set
                                // true; only the failure path below sets it back to false.
                                errorState!!.value = null
                                loadingState!!.value = null
                                submitting!!.value = true

                                scope!!.launch{
                                    try {
                                        AuthManager.changePassword(oldPassword.value as String , newPassword.value as String)
                                        loadingState.value = "密码修改成功"
                                        oldPassword.value = ""
                                        newPassword.value = ""
                                        confirmPassword.value = ""
                                        // The 1200 ms pause keeps the success message visible
                                        // before backLambda leaves; submitting stays true on
                                        // success.
                                        delay(1200)
                                        backLambda!!.invoke()
                                    } catch (e: Exception) {
                                        // Any exception from changePassword shows its message,
                                        // which may be null, and re-enables submitting so the user
                                        // can retry with the entered fields kept.
                                        errorState.value = e.message
                                        submitting.value = false
                                    }
                                }
                            }
                        }
                    }

                }
            }

            else -> {
                // The flag is set before the coroutine is launched, so the busy state shows at
                // once.
                oldPassword!!.value = true

                scope!!.launch { saveProfile(backLambda!!, errorState as MutableState<String>, loadingState as MutableState<String>, newPassword as MutableState<String>, confirmPassword as MutableState<String>, submitting as MutableState<ByteArray?>, oldPassword as MutableState<Boolean>) }


            }
        }
    }
}
