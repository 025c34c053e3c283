/*
 * Renders a verification-request form inside a sheet, built entirely from MutableState holders
 * supplied by the caller. Level-1 category chips come from the categories list. Level-2 chips
 * appear once a level-1 value is chosen and are filtered to that value. Below them sit a tags
 * field, a reason field, an optional error line and a submit button. Each read of `.value` ties
 * the UI to those holders, so any write made through the click or text callbacks recomposes the
 * matching section. The submit callback receives the coroutine scope and every form holder, while
 * the close button only calls onClose.
 */
package app.compose.actions2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.chat.ui.ActionCallback
import app.community.ui.SubmitAction
import app.star2936.guava3291.data.Api
import kotlinx.coroutines.CoroutineScope
import palette.AppColors
import jaldero.TextChangeAction
import ui.comment.SetStateAction

/**
 * Keeps no state of its own: every form value lives in caller-owned MutableState objects, which
 * are shared with the chip, text and submit callbacks.
 */
class VerifyApplyDialogSheet(private val actions: CoroutineScope, private val onClose: () -> Unit, private val categories: MutableState<List<Api.VerifyCategory>>, private val selectedLevel1: MutableState<String>, private val selectedLevel2: MutableState<String>, private val tags: MutableState<String>, private val reason: MutableState<String>, private val errorMessage: MutableState<String?>, private val loading: MutableState<Boolean>, private val requestState: MutableState<Api.VerifyRequestState?>) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The bottom padding comes after verticalScroll, so the 28dp gap belongs to the scrolled
        // content and only appears at the end of a scroll, while the horizontal padding stays
        // outside the scroll area.
        Column(modifier = Modifier.padding(horizontal = 20.dp).verticalScroll(rememberScrollState()).padding(bottom = 28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "\u8ba4\u8bc1\u7533\u8bf7", color = AppColors.TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // The weighted spacer takes up the leftover width, which pushes the close button
                // to the row's right edge.
                Spacer(modifier = Modifier.weight(1f))
                // A 17dp corner radius on a 34dp box makes the close button a full circle.
                Box(modifier = Modifier.size(34.dp).clip(RoundedCornerShape(17.dp)).background(AppColors.CardBackground).clickable(onClick = onClose), contentAlignment = Alignment.Center) {
                    Text(text = "\u2715", color = AppColors.TextPrimary, fontSize = 16.sp)
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = "\u8ba4\u8bc1\u901a\u8fc7\u540e\uff0c\u4f60\u7684\u8bc4\u8bba\u3001\u4e3b\u9875\u3001\u6211\u7684\u9875\u9762\u5c06\u663e\u793a\u5b98\u65b9\u84dd V \u8ba4\u8bc1\u6807\u8bc6\u4e0e\u81ea\u5b9a\u4e49\u8ba4\u8bc1\u6807\u7b7e\u3002\u8bf7\u5982\u5b9e\u586b\u5199\uff0c\u7ba1\u7406\u5458\u5ba1\u6838\u901a\u8fc7\u540e\u751f\u6548\u3002", color = AppColors.TextHint, fontSize = 12.sp, lineHeight = 18.sp)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "\u8ba4\u8bc1\u7c7b\u522b\uff08\u7b2c\u4e00\u7ea7\uff09", color = AppColors.TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(8.dp))
            // Recomputed on every recomposition from categories.value; for example, entries with
            // level1 B, A, B give the chips A then B. An empty list renders an empty row.
            val level1Options = categories.value.map { it.level1 }.distinct().sorted()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                for (level1 in level1Options) {
                    // Selection is plain string equality, so if selectedLevel1 holds a value that
                    // is not among the options, no chip is highlighted.
                    val selected = selectedLevel1.value == level1
                    // The callback is remembered per level1 value, so each chip keeps one instance
                    // across recompositions. It receives both selection holders along with the
                    // chip's value.
                    Text(text = level1, modifier = Modifier.clip(RoundedCornerShape(50)).background(if (selected) AppColors.Accent else AppColors.CardBackground).clickable(onClick = remember(level1) { ActionCallback(9, selectedLevel1, level1, selectedLevel2) }).padding(horizontal = 12.dp, vertical = 7.dp), color = if (selected) Color.White else AppColors.TextSecondary, fontSize = 13.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
                }
            }
            // An empty selectedLevel1 means no level-1 choice has been made, so the whole level-2
            // section stays hidden until one exists.
            if (selectedLevel1.value.length > 0) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = "\u8ba4\u8bc1\u7c7b\u522b\uff08\u7b2c\u4e8c\u7ea7\uff0c\u53ef\u9009\uff09", color = AppColors.TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(8.dp))
                // With A selected, the entries (A,""), (A,"p"), (A,"p"), (B,"q") give ["p"]: empty
                // level2 values are dropped and duplicates removed. Unlike level 1, the order
                // follows the categories list and is not sorted.
                val level2Options = categories.value.filter { it.level1 == selectedLevel1.value }.map { it.level2 }.filter { it.length > 0 }.distinct()
                // When the chosen level 1 has no non-empty level2 values, the label still shows
                // but no chips follow.
                if (!level2Options.isEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        for (level2 in level2Options) {
                            val selected2 = selectedLevel2.value == level2
                            // The remembered SetStateAction, keyed by level2, is cast to a
                            // no-argument function so that clickable can accept it.
                            Text(text = level2, modifier = Modifier.clip(RoundedCornerShape(50)).background(if (selected2) AppColors.Accent else AppColors.CardBackground).clickable(onClick = remember(level2) { SetStateAction(level2, selectedLevel2, 2) as () -> Unit }).padding(horizontal = 12.dp, vertical = 7.dp), color = if (selected2) Color.White else AppColors.TextSecondary, fontSize = 13.sp, fontWeight = if (selected2) FontWeight.SemiBold else FontWeight.Normal)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "\u8ba4\u8bc1\u6807\u7b7e\uff08\u5982\u300cXX \u5b98\u65b9\u8d26\u6237\u300d\u300cXX \u5de5\u4f5c\u5ba4\u300d\uff0c\u9009\u586b\uff09", color = AppColors.TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(8.dp))
            // The change handler is remembered without a key and bound to the tags holder. The
            // placeholder delegates to a composable lambda, passing the current composer and 0
            // explicitly.
            OutlinedTextField(value = tags.value, onValueChange = remember { TextChangeAction(tags) }, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(color = AppColors.TextPrimary, fontSize = 14.sp), placeholder = { VerifyDialogLambdas.verifyTitleLambda.invoke(currentComposer, 0) }, singleLine = true, shape = RoundedCornerShape(12.dp), colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = AppColors.CardBackground, unfocusedContainerColor = AppColors.CardBackground, cursorColor = AppColors.Accent, focusedBorderColor = AppColors.Accent, unfocusedBorderColor = AppColors.Border))
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "\u7533\u8bf7\u7406\u7531\uff08\u5fc5\u586b\uff09", color = AppColors.TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(8.dp))
            // The reason field grows from 4 to 6 visible lines. A blank reason keeps the submit
            // button disabled.
            OutlinedTextField(value = reason.value, onValueChange = remember { TextChangeAction(reason) }, modifier = Modifier.fillMaxWidth(), textStyle = TextStyle(color = AppColors.TextPrimary, fontSize = 14.sp), placeholder = { VerifyDialogLambdas.verifyExampleLambda.invoke(currentComposer, 0) }, singleLine = false, maxLines = 6, minLines = 4, shape = RoundedCornerShape(12.dp), colors = OutlinedTextFieldDefaults.colors(focusedContainerColor = AppColors.CardBackground, unfocusedContainerColor = AppColors.CardBackground, cursorColor = AppColors.Accent, focusedBorderColor = AppColors.Accent, unfocusedBorderColor = AppColors.Border))
            // Copying to a local lets the null check smart-cast it to a non-null String. An empty,
            // non-null message still adds the spacer and an empty line.
            val error = errorMessage.value
            if (error != null) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(text = error, color = Color(0xFFFF6B6B), fontSize = 12.sp)
            }
            Spacer(modifier = Modifier.height(18.dp))
            // The button is enabled only when not loading, a level 1 is chosen and the reason is
            // not blank. For example, level1 "A" with reason "  " stays disabled. Level 2 and tags
            // do not affect enabling. The submit callback is remembered per scope.
            Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AppColors.Accent).clickable(enabled = !loading.value && selectedLevel1.value.length > 0 && !reason.value.isBlank(), onClickLabel = null, role = null, onClick = remember(actions) { SubmitAction(actions, loading, errorMessage, selectedLevel1, selectedLevel2, tags, reason, requestState) }).padding(vertical = 13.dp), contentAlignment = Alignment.Center) {
                // While loading, the spinner replaces the label, and the enabled check above makes
                // the button ignore taps at the same time.
                if (loading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(text = "\u63d0\u4ea4\u7533\u8bf7", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
