@file:JvmName("MemberCenterScreenKt")

package app.compose.actions2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Api
import app.star2936.guava3291.state.AuthManager
import jaldero.ToggleAgreementAction
import java.util.Locale

/**
 * Shows three equal-width benefit tiles. Only "svip" gets the SVIP list; any other key, including
 * an unknown one, falls back to the VIP list.
 */
@Composable
@JvmName("BenefitGrid")
fun BenefitGrid(tierKey: String, accent: Color) {
    val benefits = if (tierKey == "svip") listOf(
        Triple(Icons.Filled.AutoAwesome, "免广告", "免开屏广告"),
        Triple(Icons.Filled.WorkspacePremium, "专属标识", "SVIP 金色徽章"),
        Triple(Icons.Filled.AutoAwesome, "精准推送", "个性化推荐"),
    ) else listOf(
        Triple(Icons.Filled.WorkspacePremium, "专属标识", "VIP 绿色徽章"),
        Triple(Icons.Filled.AutoAwesome, "精准推送", "个性化推荐"),
        Triple(Icons.Filled.PhoneAndroid, "双端畅听", "手机 / 电脑"),
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Every tile has weight 1f, so the three tiles split the row width evenly whatever their
        // text length. maxLines = 1 keeps them all one line tall.
        benefits.forEach { (icon, title, subtitle) ->
            Column(
                modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.035f))
                    .padding(vertical = 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.size(38.dp).clip(CircleShape).background(accent.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = accent,
                    )
                }
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    text = title,
                    color = Color.White.copy(alpha = 0.92f),
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    color = Color.White.copy(alpha = 0.38f),
                    fontSize = 9.5.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Reads the state's value, so a composable that calls this recomposes when the tier changes. Every
 * tier-dependent label and colour relies on that.
 */
fun tier(tierState: MutableState<String>): String = tierState.value

/**
 * Any non-null value opens the dialog at the bottom of the screen, and setting it back to null
 * closes it.
 */
fun errorMessage(errorState: MutableState<String?>): String? = errorState.value

/**
 * For example, a plan that pricing says lasts 90 days becomes "90 天".
 */
fun daysText(
    pricing: MutableState<Api.MemberPricing>,
    tierState: MutableState<String>,
    plan: String,
): String = "${pricing.value.days(tier(tierState), plan)} 天"

fun perDayPriceText(
    pricing: MutableState<Api.MemberPricing>,
    tierState: MutableState<String>,
    plan: String,
): String {
    val days = pricing.value.days(tier(tierState), plan)
    // Guards the division. A plan with zero days shows "配置中" instead of dividing by zero. Example:
    // price 30.0 over 30 days gives "仅 1.00 元/天".
    return if (days > 0) {
        "仅 %.2f 元/天".format(
            Locale.CHINA,
            pricing.value.price(tier(tierState), plan) / days,
        )
    } else "配置中"
}

/**
 * "%.0f" rounds to a whole yuan, so 25.5 shows as "¥26". The card therefore shows a rounded figure
 * while the per-day text divides the unrounded price.
 */
fun priceText(
    pricing: MutableState<Api.MemberPricing>,
    tierState: MutableState<String>,
    plan: String,
): String = "¥%.0f".format(Locale.CHINA, pricing.value.price(tier(tierState), plan))

@Composable
fun MemberCenterScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    // The screen opens on SVIP, the monthly term and the box already ticked. All of it resets when
    // the screen leaves composition.
    val tierState = remember { mutableStateOf("svip") }
    val periodState = remember { mutableStateOf("month") }
    val agreedState = remember { mutableStateOf(true) }
    val busyState = remember { mutableStateOf(false) }
    val errorState = remember { mutableStateOf<String?>(null) }
    // Holds a default MemberPricing() until the loader replaces it. The cards, per-day texts and
    // button label are all built from this value.
    val pricingState = remember { mutableStateOf(Api.MemberPricing()) }
    AuthManager.currentUser.collectAsState()

    val vipGradient = listOf(Color(0xFF1B5E3C), Color(0xFF2ECC8F))
    val svipGradient = listOf(Color(0xFF7A5E1F), Color(0xFFE3C25B))
    // Only "svip" picks the gold palette. The segment buttons set just "vip" or "svip".
    val activeGradient = if (tier(tierState) == "svip") svipGradient else vipGradient
    // Uses the lighter end of the active gradient as the single accent for text, borders and
    // glows.
    val accent = activeGradient[1]

    val currentPlan = periodState.value
    val price = pricingState.value.price(tier(tierState), currentPlan)
    val days = pricingState.value.days(tier(tierState), currentPlan)
    val priceL = priceText(pricingState, tierState, "month")
    val priceS = priceText(pricingState, tierState, "quarter")
    val priceY = priceText(pricingState, tierState, "year")
    // Same result as perDayPriceText for the selected plan, without the "仅" prefix. It is shared
    // by the header and the buy button.
    val perDay = if (days > 0) "%.2f 元/天".format(Locale.CHINA, price / days) else "配置中"

    // Keyed on Unit, so the loader starts once when the screen enters composition. Switching tier
    // or term does not restart it.
    LaunchedEffect(Unit, MemberPricingLoader(pricingState))

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF0B0D10), Color(0xFF0E1016)),
                ),
            ),
    ) {
        // A 520dp glow tinted by the accent and drawn behind the status bar. The padding comes
        // after the background, so it does not shrink the glow.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(520.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            accent.copy(alpha = 0.14f),
                            accent.copy(alpha = 0.05f),
                            accent.copy(alpha = 0f),
                        ),
                    ),
                )
                .padding(top = topInset),
        )
        // The inset padding comes after verticalScroll, so it sits inside the scrolled content and
        // scrolls away with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = topInset),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(38.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.28f))
                        .clickable { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White,
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
            Column(
                modifier = Modifier.padding(horizontal = 20.dp).padding(top = 6.dp, bottom = 24.dp),
            ) {
                Text(
                    text = if (tier(tierState) == "svip") "即刻成为 超级会员" else "超低价开通 流萤会员",
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "新用户低至",
                        color = Color.White.copy(alpha = 0.55f),
                        fontSize = 13.sp,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = perDay,
                        color = accent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // Level segment
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                PlanSegment(
                    title = "VIP",
                    subtitle = "享歌曲畅听",
                    colors = vipGradient,
                    selected = tier(tierState) == "vip",
                    modifier = Modifier.weight(1f),
                    onClick = { tierState.value = "vip" },
                )
                PlanSegment(
                    title = "SVIP",
                    subtitle = "享免广告·专属标识",
                    colors = svipGradient,
                    selected = tier(tierState) == "svip",
                    modifier = Modifier.weight(1f),
                    onClick = { tierState.value = "svip" },
                )
            }
            // Term cards
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // priceL, priceS and priceY are built once per composition above, while the days
                // and per-day texts are computed inline. All of them follow the current tier.
                TermCard(
                    title = "月卡",
                    price = priceL,
                    days = daysText(pricingState, tierState, "month"),
                    perDay = perDayPriceText(pricingState, tierState, "month"),
                    highlighted = false,
                    selected = periodState.value == "month",
                    accent = accent,
                    modifier = Modifier.weight(1f),
                    onClick = { periodState.value = "month" },
                )
                TermCard(
                    title = "季卡",
                    price = priceS,
                    days = daysText(pricingState, tierState, "quarter"),
                    perDay = perDayPriceText(pricingState, tierState, "quarter"),
                    highlighted = false,
                    selected = periodState.value == "quarter",
                    accent = accent,
                    modifier = Modifier.weight(1f),
                    onClick = { periodState.value = "quarter" },
                )
                // Only the yearly card is highlighted, which adds the "推荐" badge. Highlighting is
                // separate from being selected.
                TermCard(
                    title = "年卡",
                    price = priceY,
                    days = daysText(pricingState, tierState, "year"),
                    perDay = perDayPriceText(pricingState, tierState, "year"),
                    highlighted = true,
                    selected = periodState.value == "year",
                    accent = accent,
                    modifier = Modifier.weight(1f),
                    onClick = { periodState.value = "year" },
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = accent,
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = "会员到期后自动恢复普通权益，可随时重新开通",
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 10.5.sp,
                )
            }
            // The background is applied after the horizontal padding, so the shaded strip is inset
            // 20dp from each screen edge.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(vertical = 12.dp)
                    .background(Color.White.copy(alpha = 0.035f))
                    .padding(top = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "支付由易支付提供，开通即时到账",
                    color = Color.White.copy(alpha = 0.55f),
                    fontSize = 11.5.sp,
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "官方认证",
                    color = accent,
                    fontSize = 10.5.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Column(
                modifier = Modifier.padding(horizontal = 20.dp).padding(top = 20.dp),
            ) {
                Text(
                    text = if (tier(tierState) == "svip") "SVIP 专属权益" else "VIP 基础权益",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(12.dp))
                BenefitGrid(tierKey = tier(tierState), accent = accent)
            }
            Column(
                modifier = Modifier.padding(horizontal = 20.dp).padding(top = 22.dp),
            ) {
                Text(
                    text = "常用工具",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // "会员说明" goes through errorState, so the error dialog also works as a plain
                // information box.
                ToolsGrid(
                    onArticle = { errorState.value = "会员说明：支持多设备同步通过" },
                    onEmail = {
                        val i = android.content.Intent(android.content.Intent.ACTION_SENDTO)
                        i.data = android.net.Uri.parse("mailto:support@mail.example")
                        context.startActivity(android.content.Intent.createChooser(i, "客服邮箱"))
                    },
                    onPublic = {
                        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.site.example/")))
                    },
                    onGroups = {
                        try {
                            // Only this link is wrapped in try/catch. If no app can handle it, the
                            // message goes to the dialog instead of ending the activity with an
                            // exception.
                            val i = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://qun.site.example/"))
                            context.startActivity(i)
                        } catch (_: Exception) {
                            errorState.value = "无法打开 QQ 群链接"
                        }
                    },
                )
            }
            // Leaves room for the overlaid bottom bar, so the last tool row can scroll clear of
            // it.
            Spacer(modifier = Modifier.height(180.dp))
        }

        // Bottom action bar
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(Color(0xFF0B0D10).copy(alpha = 0f), Color(0xFF0B0D10).copy(alpha = 0.98f)),
                    ),
                )
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp, bottom = 8.dp)
                .navigationBarsPadding(),
        ) {
            // The whole row toggles agreement, not only the checkbox icon.
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = { agreedState.value = !agreedState.value }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (agreedState.value) Icons.Filled.CheckBox else Icons.Filled.CheckBoxOutlineBlank,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = if (agreedState.value) accent else Color.White.copy(alpha = 0.35f),
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "已阅读并同意《会员服务协议》",
                    color = Color.White.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    maxLines = 1,
                )
            }
            Spacer(modifier = Modifier.height(11.dp))
            // Uses the same light colours as the tier accents, at 32% alpha, as the button shadow
            // tint.
            val glow = (if (tier(tierState) == "svip") Color(0xFFE3C25B) else Color(0xFF2ECC8F)).copy(alpha = 0.32f)
            // The clickable is disabled while busyState is true, so a second tap cannot start
            // another order while the label reads "正在下单…". In this screen only the handler passed
            // here receives busyState.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(
                        Brush.verticalGradient(
                            if (tier(tierState) == "svip")
                                listOf(Color(0xFFB98A2E), Color(0xFFE3C25B))
                            else
                                listOf(Color(0xFF0F9D58), Color(0xFF2ECC8F)),
                        ),
                    )
                    .border(
                        width = 0.7.dp,
                        brush = Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.45f), Color.White.copy(alpha = 0.12f)),
                        ),
                        shape = RoundedCornerShape(18.dp),
                    )
                    .shadow(elevation = 14.dp, ambientColor = glow, spotColor = glow)
                    .clickable(
                        enabled = !busyState.value,
                        onClick = ToggleAgreementAction(
                            scope,
                            agreedState,
                            errorState,
                            busyState,
                            context,
                            tierState,
                            periodState,
                        ),
                    )
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The price here comes from currentPlan, so it always matches the selected
                    // term card.
                    Text(
                        text = if (busyState.value) "正在下单…" else "${priceText(pricingState, tierState, currentPlan)} 立即开通 ${if (tier(tierState) == "svip") "SVIP" else "VIP"}",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // The per-day figure is hidden while busy, leaving the full width to the
                    // progress text.
                    if (!busyState.value) {
                        Text(
                            text = perDay,
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        // Error dialog
        val errorText = errorMessage(errorState)
        if (errorText != null) {
            AlertDialog(
                onDismissRequest = { errorState.value = null },
                confirmButton = {
                    TextButton(onClick = { errorState.value = null }) {
                        Text(text = "知道了")
                    }
                },
                title = { Text(text = "提示") },
                text = { Text(text = errorText) },
            )
        }
    }
}

/**
 * colors must hold at least two entries, because indexes 0 and 1 are read for the gradient, the
 * border and the shadow. Only the first two are used.
 */
@Composable
fun PlanSegment(
    title: String,
    subtitle: String,
    colors: List<Color>,
    selected: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    // Clipping before the background makes the gradient follow the rounded corners. The border
    // reuses the same shape so the outline matches.
    val clipped = modifier.clip(shape)
    val bg = if (selected) {
        clipped.background(
            Brush.linearGradient(
                listOf(colors[0].copy(alpha = 0.85f), colors[1].copy(alpha = 0.95f)),
            ),
        )
    } else {
        clipped.background(Color.White.copy(alpha = 0.04f))
    }
    Column(
        modifier = bg
            .border(
                width = 1.dp,
                color = if (selected) colors[1].copy(alpha = 0.55f) else Color.White.copy(alpha = 0.07f),
                shape = shape,
            )
            .shadow(
                elevation = if (selected) 10.dp else 0.dp,
                ambientColor = colors[1].copy(alpha = 0.28f),
                spotColor = colors[1].copy(alpha = 0.28f),
            )
            .clickable(onClick = onClick)
            .padding(vertical = 11.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            color = if (selected) Color.White else Color.White.copy(alpha = 0.45f),
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = subtitle,
            color = Color.White.copy(alpha = if (selected) 0.9f else 0.35f),
            fontSize = 10.sp,
            maxLines = 1,
        )
    }
}

/**
 * The price, days and perDay strings arrive already formatted, so this card does no arithmetic.
 * When selected, the accent drives the background, the thicker border and the glow.
 */
@Composable
fun TermCard(
    title: String,
    price: String,
    days: String,
    perDay: String,
    highlighted: Boolean,
    selected: Boolean,
    accent: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(14.dp)
    val clipped = modifier.clip(shape)
    val bg = if (selected) {
        clipped.background(
            Brush.linearGradient(
                listOf(accent.copy(alpha = 0.28f), Color.White.copy(alpha = 0.05f)),
            ),
        )
    } else {
        clipped.background(Color.White.copy(alpha = 0.035f))
    }
    // The selected border is 1.6dp against 1.0dp otherwise, so the selected card is 0.6dp wider on
    // each edge.
    val bordered = if (selected) {
        bg.border(
            width = 1.6.dp,
            brush = Brush.linearGradient(listOf(accent.copy(alpha = 0.9f), accent.copy(alpha = 0.25f))),
            shape = shape,
        )
    } else {
        bg.border(width = 1.dp, color = Color.White.copy(alpha = 0.08f), shape = shape)
    }
    Column(
        modifier = bordered
            .shadow(
                elevation = if (selected) 10.dp else 0.dp,
                ambientColor = accent.copy(alpha = 0.18f),
                spotColor = accent.copy(alpha = 0.18f),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = Color.White.copy(alpha = 0.92f),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            if (highlighted) {
                Spacer(modifier = Modifier.width(5.dp))
                // RoundedCornerShape(50) is 50 percent per corner, which makes a pill whatever the
                // text width.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(accent)
                        .padding(horizontal = 5.dp, vertical = 1.5.dp),
                ) {
                    Text(
                        text = "推荐",
                        color = Color.White,
                        fontSize = 8.5.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = price,
            color = Color.White,
            fontSize = 30.sp,
            fontWeight = FontWeight.Black,
            maxLines = 1,
        )
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = days,
            color = Color.White.copy(alpha = 0.4f),
            fontSize = 9.5.sp,
        )
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = perDay,
            color = if (selected) accent else accent.copy(alpha = 0.65f),
            fontSize = 9.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

/**
 * Four equal-width tiles, each running its own callback when tapped. How failures are handled is
 * left to each caller.
 */
@Composable
fun ToolsGrid(
    onArticle: () -> Unit,
    onEmail: () -> Unit,
    onPublic: () -> Unit,
    onGroups: () -> Unit,
) {
    val icons = listOf(
        Triple(Icons.Filled.Article, "会员说明", onArticle),
        Triple(Icons.Filled.Email, "客服邮箱", onEmail),
        Triple(Icons.Filled.Public, "官方网站", onPublic),
        Triple(Icons.Filled.Groups, "QQ 群", onGroups),
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        icons.forEach { (icon, label, action) ->
            Column(
                modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White.copy(alpha = 0.028f))
                    .clickable(onClick = action)
                    .padding(vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier.size(38.dp).clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.06f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        modifier = Modifier.size(15.dp),
                        tint = Color.White.copy(alpha = 0.85f),
                    )
                }
                Spacer(modifier = Modifier.height(7.dp))
                Text(
                    text = label,
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}
