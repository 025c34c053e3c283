package palette

import androidx.compose.ui.graphics.Color

/**
 * The app's colours (dark theme). The screens read them under two casings and several role names;
 * each name is an alias of one of the base colours at the top. The names that Java code reads are
 * static getters under their own names; a capitalised name keeps its own getter beside its
 * lower-case twin.
 */
object AppColors {
    @get:JvmName("Accent") val Accent = Color(0xFF2ECC8F)
    @get:JvmName("Background") val Background = Color(0xFF0B0D10)
    @get:JvmName("CardBackground") val CardBackground = Color(0xFF1C1C1F)
    // Light: the dialogs that set no text colours of their own draw Material's default dark text on it.
    val DialogBackground = Color(0xFFF2F2F5)
    @get:JvmName("Border") val Border = Color(0xFF2C2C33)
    @get:JvmName("TextPrimary") val TextPrimary = Color(0xFFECECEC)
    @get:JvmName("TextSecondary") val TextSecondary = Color(0xFFA1A1B5)
    @get:JvmName("TextTertiary") val TextTertiary = Color(0xFF6E6E7A)
    @get:JvmName("Danger") val Danger = Color(0xFFFF6B6B)

    val AccentContainer = Accent.copy(alpha = 0.18f)
    val ActionText = Accent
    @get:JvmName("ButtonBackground") val ButtonBackground = Accent
    val DefaultHighlight = Accent
    val SpectrumIconTint = Accent
    val WaveformIconTint = Accent
    val SubText = TextSecondary
    @get:JvmName("TextColor") val TextColor = TextPrimary
    @get:JvmName("TextHint") val TextHint = TextTertiary
    @get:JvmName("TextMuted") val TextMuted = TextTertiary
    val MutedText = TextTertiary
    val CancelActionColor = TextSecondary
    val SheetActionColor = Accent

    val accent = Accent
    val aiBadge = Accent
    val avatarBackground = Border
    val background = Background
    val border = Border
    val buttonBackground = Accent
    val buttonDisabled = Border
    val cancelText = TextSecondary
    val cardBackground = CardBackground
    val confirmText = Accent
    val createText = Accent
    val danger = Danger
    val disabled = TextTertiary
    val dismissText = TextSecondary
    val divider = Border
    val dividerColor = Border
    val error = Danger
    val headline = TextPrimary
    val hintColor = TextTertiary
    @get:JvmStatic @get:JvmName("hintText") val hintText = TextTertiary
    @get:JvmStatic @get:JvmName("iconColor") val iconColor = TextSecondary
    val iconTint = TextSecondary
    @get:JvmStatic @get:JvmName("labelColor") val labelColor = TextSecondary
    val like = Danger
    val muted = TextTertiary
    val onSurfaceVariant = TextSecondary
    val placeholder = Border
    val placeholderColor = TextTertiary
    val primary = Accent
    val primaryText = TextPrimary
    val screenBackground = Background
    val secondary = TextSecondary
    val secondaryText = TextSecondary
    val selectedBackground = AccentContainer
    val sheetBackground = Color(0xFF141418)
    val sheetContainer = sheetBackground
    val subtext = TextSecondary
    val subtitleColor = TextSecondary
    val surface = CardBackground
    val surfaceVariant = Border
    val tertiary = CardBackground
    val text = TextPrimary
    @get:JvmStatic @get:JvmName("textColor") val textColor = TextPrimary
    @get:JvmStatic @get:JvmName("textHint") val textHint = TextTertiary
    val textMuted = TextTertiary
    @get:JvmStatic @get:JvmName("textPrimary") val textPrimary = TextPrimary
    @get:JvmStatic @get:JvmName("textSecondary") val textSecondary = TextSecondary
    val textTertiary = TextTertiary
    val titleBarBackground = Accent
    @get:JvmStatic @get:JvmName("titleColor") val titleColor = TextPrimary
}
