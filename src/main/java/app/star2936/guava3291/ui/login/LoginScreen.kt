/*
 * Builds the login form: an e-mail field and a code field that share one error-message state, a
 * text button that requests a code, and a full-width button that logs in. All form state is
 * remembered here and passed by reference to the shared lambdas (EmailFieldUpdater,
 * ActionFunction, loginAction, LinkOpener, ComposeContentSlot), so they read and write the same
 * states the form displays. While a policy page is chosen, that page replaces the whole form until
 * its close callback clears the choice.
 */
package app.star2936.guava3291.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.ui.EmailFieldUpdater
import app.auth.ui.LinkOpener
import app.auth.ui.LoginScreenComposableSingletons
import app.auth.ui.loginAction
import app.auth.ui.ActionFunction
import app.ui.lambdas.ComposeContentSlot
import kotlinx.coroutines.launch
import palette.AppColors
import ui.web.WebViewScreenCompat

/**
 * Login by e-mail code: send the code (60 s resend countdown), then log in. A successful login
 * sets AuthManager.currentUser, which moves AppRoot on to the main screen.
 */
@Composable
fun LoginScreen() {
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val sending = remember { mutableStateOf(false) }
    // The countdown stays 0 until a code request changes it. The request button is enabled only
    // while it is 0 and no send is running; otherwise the button shows the remaining seconds, so
    // 42 shows "42s".
    val countdown = remember { mutableIntStateOf(0) }
    // Policy page opened from the links at the bottom: (url, title)
    val webPage = remember { mutableStateOf<Pair<String, String>?>(null) }
    // A policy link only stores its (url, title) pair. The page itself appears on the next
    // composition, through webPage.
    val onOpenUrl: (String, String) -> Unit = { url, title -> webPage.value = url to title }

    // Returning early skips the form entirely. The states above were already remembered, so they
    // keep their values while the page shows.
    webPage.value?.let { (url, title) ->
        WebViewScreenCompat(url, title) { webPage.value = null }
        return
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background)
            .statusBarsPadding()
            .imePadding()
            .padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(96.dp))
        Text("流萤音乐", color = AppColors.TextPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(40.dp))
        // The e-mail and code fields use the same updater with kinds 0 and 1. Each gets its own
        // value state plus the shared errorMessage state.
        OutlinedTextField(
            value = email.value,
            onValueChange = EmailFieldUpdater(anyState(email), anyState(errorMessage), 0),
            placeholder = { LoginScreenComposableSingletons.lambda1.invoke(currentComposer, 0) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = code.value,
                onValueChange = EmailFieldUpdater(anyState(code), anyState(errorMessage), 1),
                placeholder = { LoginScreenComposableSingletons.lambda2.invoke(currentComposer, 0) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(10.dp))
            // remember(scope) keeps one ActionFunction per coroutine scope instead of building a
            // new one on every recomposition. It receives sending, email, countdown and
            // errorMessage, which are the states this button's enabled flag and label read.
            TextButton(
                enabled = !sending.value && countdown.intValue == 0,
                onClick = remember(scope) { ActionFunction(scope, sending, email, countdown, errorMessage, 0) } as () -> Unit
            ) {
                Text(if (countdown.intValue > 0) "${countdown.intValue}s" else "获取验证码", color = AppColors.Accent)
            }
        }
        // The error text and its spacer appear only while errorMessage is non-null, so everything
        // below moves down while an error shows.
        errorMessage.value?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = AppColors.Danger, fontSize = 13.sp)
        }
        Spacer(Modifier.height(24.dp))
        // loading is set to true before the launch, so the button is disabled at once and a second
        // tap cannot start another loginAction. This form never sets loading back itself;
        // loginAction receives the same state.
        Button(
            enabled = !loading.value,
            onClick = {
                loading.value = true
                scope.launch { loginAction({}, email, code, errorMessage, loading) }
            },
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            // The button's content comes from ComposeContentSlot kind 1, which is given the
            // loading state.
            ComposeContentSlot(anyState(loading), 1).invoke(this, currentComposer, 0)
        }
        Spacer(Modifier.height(18.dp))
        // The four links pass kinds 0, 1, 4 and 5 to LinkOpener together with onOpenUrl.
        Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
            Text("登录即同意", color = AppColors.TextSecondary, fontSize = 12.sp)
            Text("《用户协议》", color = AppColors.Accent, fontSize = 12.sp,
                modifier = Modifier.clickable { LinkOpener(onOpenUrl, 0).invoke() })
            Text("《隐私政策》", color = AppColors.Accent, fontSize = 12.sp,
                modifier = Modifier.clickable { LinkOpener(onOpenUrl, 1).invoke() })
        }
        Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
            Text("个人信息收集清单", color = AppColors.TextSecondary, fontSize = 12.sp,
                modifier = Modifier.clickable { LinkOpener(onOpenUrl, 4).invoke() }.padding(6.dp))
            Text("应用权限清单", color = AppColors.TextSecondary, fontSize = 12.sp,
                modifier = Modifier.clickable { LinkOpener(onOpenUrl, 5).invoke() }.padding(6.dp))
        }
    }
}

// The shared Java/Kotlin lambdas hold their states untyped.
@Suppress("UNCHECKED_CAST")
private fun anyState(state: MutableState<*>): MutableState<Any?> = state as MutableState<Any?>
