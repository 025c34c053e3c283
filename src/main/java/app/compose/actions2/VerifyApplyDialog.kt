/*
 * Shows a bottom sheet for applying for verification, with an alert on top once a request has been
 * submitted. This function owns all form state and passes the same state objects to the sheet
 * content, so whatever the sheet writes is what it reads back here.
 */
package app.compose.actions2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import app.star2936.guava3291.data.Api
import app.ui.compose.DialogContent
import palette.AppColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@JvmName("showVerifyApplyDialog")
fun VerifyApplyDialog(onDismiss: () -> Unit) {
    // Scope tied to this composition, so coroutines launched from the sheet are cancelled when the
    // dialog leaves.
    val scope = rememberCoroutineScope()
    val categories = remember { mutableStateOf<List<Api.VerifyCategory>>(emptyList()) }

    val selectedLevel1 = remember { mutableStateOf("") }
    val selectedLevel2 = remember { mutableStateOf("") }
    val tags = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val showVerifySubmitted = remember { mutableStateOf<Api.VerifyRequestState?>(null) }

    // Runs once when the dialog enters composition; categories stay empty until loadCategories
    // fills them.
    LaunchedEffect(Unit) { loadCategories(categories) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        containerColor = AppColors.sheetContainer,
    ) {
        // A new sheet object is built on each recomposition, but it holds the remembered states,
        // so input survives.
        with(VerifyApplyDialogSheet(
            scope, onDismiss, categories,
            selectedLevel1, selectedLevel2, tags, reason,
            error, loading, showVerifySubmitted,
        )) { invoke() }
    }

    // Any non-null request state shows the alert; dismissing it and its confirm button both call
    // onDismiss.
    if (showVerifySubmitted.value != null) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { VerifyDialogLambdas.verifySubmittedLambda.invoke(currentComposer, 0) },
            text = { VerifyDialogLambdas.verifyApprovedLambda.invoke(currentComposer, 0) },
            confirmButton = {
                DialogContent({ onDismiss() }, 1).invoke()
            },
            containerColor = AppColors.sheetContainer,
        )
    }
}
