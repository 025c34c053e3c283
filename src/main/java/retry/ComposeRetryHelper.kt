@file:JvmName("ComposeRetryHelper")

package retry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import loading.ComposeRetryHelper as Loads
import palette.AppColors

/** The notifications list's loads under the names their continuations (SuspendStateOne/Two) call. */
suspend fun retryWithJob(scope: CoroutineScope, page: MutableIntState, loading: MutableState<Boolean>, error: MutableState<Any?>, results: MutableState<Any?>, official: MutableState<Any?>) =
    Loads.load(scope, page, loading, error, results, official)

suspend fun retryWithStates(page: MutableIntState, results: MutableState<Any?>, error: MutableState<Any?>, loading: MutableState<Any?>) =
    Loads.refresh(page, results, error, loading)

/** A failure line. */
@Composable
fun retry(text: String) = app.compose.retry.RetryView(text, Modifier.padding(16.dp))

/** A row of title and subtitle; a tap runs [onClick]. */
@Composable
fun retryItem(title: String, subtitle: String, onClick: () -> Unit) = TitledRow(title, subtitle) { onClick() }

/** A row of title and subtitle; a tap passes the title on. */
@Composable
fun TitledRow(title: String, subtitle: String, onClick: (String) -> Unit) {
    Column(Modifier.fillMaxWidth().clickable { onClick(title) }.padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(title, color = AppColors.TextPrimary, fontSize = 15.sp)
        Text(subtitle, color = AppColors.TextSecondary, fontSize = 12.sp)
    }
}
