/*
 * Renders one of six composable bodies for a list item or button, chosen by the fixed screenIndex
 * each time invoke runs with a scope, a Composer and a changed mask. Each body first checks
 * whether it may skip. It then emits layout nodes by hand: start a reusable node, create or reuse
 * it, set its measure policy, locals, key hash and modifier through the composables helpers, emit
 * its children, and end the node. Every start call must be paired with an end call in the same
 * order on every pass. Replace groups wrap each conditional so the slot table lines up whichever
 * branch runs. Each body reads profileState.value again at every point of use, never from a cached
 * copy.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.ui.lambdas

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.UserProfile
import app.ui.main.StateResetAction
import coil.compose.AsyncImage
import palette.AppColors

/**
 * A three-argument function object that uses screenIndex to pick one of six composable bodies. All
 * six read the one shared profileState, and what that state must hold depends on the index: index
 * 1 needs a Boolean, indexes 2 to 5 need a UserProfile or null, and index 0 only passes the state
 * on to StateResetAction.
 */
class ComposeContentSlot(@JvmField val profileState: MutableState<Any?>, @JvmField val screenIndex: Int) {
    /**
     * Dispatches by screenIndex and casts the three arguments to the scope, Composer and changed
     * mask that the chosen body expects; an argument of the wrong type fails its cast with
     * ClassCastException. Every branch calls a body that returns Unit, so the result is always
     * Unit.
     */
    @Composable
    fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // screenIndex is fixed at construction, so one instance renders the same body on every
        // call; only 0 to 4 have their own branch.
        return when (screenIndex) {
            0 -> {
                createPlaylistItem(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }

            // Index 1 and index 4 are the only bodies that take a RowScope; every other branch
            // expects a LazyItemScope.
            1 -> {
                loginButtonContent(
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int
                )
            }

            // Indexes 2, 3 and the default branch cast the state to UserProfile? and fall back
            // field by field, so a null profile still renders; a value of another type fails the
            // cast.
            2 -> {
                profileHeaderBackground(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }

            3 -> {
                profileInfoRow(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }

            4 -> {
                followButtonContent(
                    p1 as RowScope,
                    p2 as Composer,
                    p3 as Int
                )
            }

            else -> {
                // Any other index, such as 5, 7 or -1, falls through to the stats row.
                profileStatsRow(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    p3 as Int
                )
            }
        }
    }

    /**
     * Emits a full-width clickable row holding a tinted 48 dp rounded box with an add icon, a 14
     * dp spacer and a medium-weight label; the click handler is a StateResetAction built on
     * profileState.
     */
    @Composable
    private fun createPlaylistItem(item: LazyItemScope, composer: Composer, changed: Int) {
        // Kotlin's infix and binds tighter than ==, so this tests (changed and 17) == 16: with
        // changed = 16 the body is skipped if the composer is skipping, while changed = 17 or 0
        // always composes the body.
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace events fire only while a trace is recording, and each traceEventStart is matched
        // by the traceEventEnd at the end of the body.
        if (isTraceInProgress()) {
            traceEventStart(
                652978887,
                changed,
                -1,
                "app.star2936.guava3291.ui.home.AddToPlaylistSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddToPlaylistSheet.kt:99)"
            )
        }
        val modifier = Modifier.fillMaxWidth()
        // The click action is remembered once per composition slot
        composer.startReplaceGroup(128648122)
        // On first composition the slot holds Composer.Empty, so the action is built and stored;
        // later passes get the same instance back, so the clickable modifier receives an unchanged
        // handler.
        var onClick = composer.rememberedValue()
        if (onClick === Composer.Empty) {
            onClick = StateResetAction(profileState, 8)
            composer.updateRememberedValue(onClick)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val clickableModifier = modifier.clickable(onClick = onClick as () -> Unit)
        val iconSize = 20
        val spacing = 14
        // padding(20.dp, 14.dp) pads 20 dp horizontally and 14 dp vertically; iconSize is reused
        // as the icon size and spacing as the gap after the box.
        val colorModifier = clickableModifier.padding(iconSize.dp, spacing.dp)
        val centerVertically = Alignment.CenterVertically
        val measurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically)
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        // materialize resolves composed modifiers against the current composition locals before
        // the modifier is set on the node.
        val materialized = composer.materialize(colorModifier)
        val companion: ComposeUiNode.Companion = ComposeUiNode.Companion
        val constructor = companion.Constructor
        // If the applier is not an Applier, composition stops in invalidApplier before any node is
        // emitted.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        // A new node is created only while the composer is inserting; on recomposition useNode
        // reuses the node already at this slot.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash =
            composables.setMeasurePolicyAndLocals(companion, updater, measurePolicy, updater, currentCompositionLocalMap)
        // The hash is written only on first insert or when the remembered slot no longer matches
        // it, so passes where nothing changed do not apply SetCompositeKeyHash.
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                setCompositeKeyHash
            )
        }
        // The materialized modifier carries the click handler and the padding onto the row node.
        updater.set(materialized, companion.SetModifier)
        // Inner box: a 48 dp square clipped to 8 dp corners and filled with the accent at 15
        // percent alpha.
        val modifier2 = composables.roundedCorners(Modifier.size(48.dp), 8)
        val color2 = AppColors.accent
        val colorModifier2 = modifier2.background(color2.copy(alpha = 0.15f))
        // With propagateMinConstraints false, the box centres its child without forcing it to 48
        // dp, so the icon keeps its 20 dp size.
        val measurePolicy2 = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val currentCompositeKeyHash2 = composer.compoundKeyHash
        val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
        val materialized2 = composer.materialize(colorModifier2)
        val constructor2 = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val updater2 = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash2 =
            composables.setMeasurePolicyAndLocals(companion, updater2, measurePolicy2, updater2, currentCompositionLocalMap2)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash2) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash2,
                composer,
                currentCompositeKeyHash2,
                setCompositeKeyHash2
            )
        }
        updater2.set(materialized2, companion.SetModifier)
        // The icon uses the full accent colour, while its box uses the same colour at 15 percent
        // alpha.
        Icon(
            Icons.Default.Add,
            null,
            Modifier.size(iconSize.dp),
            color2
        )
        // Closes the inner box so that the spacer and label become its siblings inside the row.
        composer.endNode()
        Spacer(Modifier.width(spacing.dp))
        // The label is 15 sp in the accent colour, with clip overflow, no line limit
        // (Int.MAX_VALUE) and a minimum of one line.
        Text(
            "创建新歌单",
            Modifier,
            color2,
            15.sp,
            null,
            FontWeight.Medium,
            null,
            TextUnit.Unspecified,
            null,
            null,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            LocalTextStyle.current
        )
        // Closes the clickable row; its children are the box, the spacer and the label, in that
        // order.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Shows an 18 dp white indeterminate spinner with a 2 dp stroke while the state flag is true,
     * and a 16 sp semibold label otherwise. The state must hold a non-null Boolean, because the
     * cast throws on null or on any other type.
     */
    @Composable
    private fun loginButtonContent(scope: RowScope, composer: Composer, changed: Int) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -503746563,
                changed,
                -1,
                "app.star2936.guava3291.ui.login.LoginScreen.<anonymous>.<anonymous>.<anonymous> (LoginScreen.kt:267)"
            )
        }
        // The state holds the loading flag here
        if (profileState.value as Boolean) {
            // Each branch has its own replace-group key, so when the flag flips the composer drops
            // one branch's slots and inserts the other's.
            composer.startReplaceGroup(368410470)
            CircularProgressIndicator(
                Modifier.size(18.dp),
                Color.White,
                2.dp,
                ProgressIndicatorDefaults.circularIndeterminateTrackColor,
                ProgressIndicatorDefaults.CircularIndeterminateStrokeCap
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(368553318)
            Text(
                "登录 / 注册",
                Modifier,
                Color.Unspecified,
                16.sp,
                null,
                FontWeight.SemiBold,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                true,
                Int.MAX_VALUE,
                1,
                null,
                LocalTextStyle.current
            )
            composer.endReplaceGroup()
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Stacks layers in a 180 dp high box: the profile's background image or an accent gradient,
     * then a black-to-transparent shade, then a 90 dp fade from transparent to the app background
     * along the bottom. Each later child draws over the earlier ones.
     */
    @Composable
    private fun profileHeaderBackground(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -202279958,
                changed,
                -1,
                "app.star2936.guava3291.ui.profile.UserProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileScreen.kt:95)"
            )
        }
        val modifier = Modifier.fillMaxWidth().height(180.dp)
        // Alignment is TopStart, so layers without their own alignment start at the top-left
        // corner.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        val companion: ComposeUiNode.Companion = ComposeUiNode.Companion
        val constructor = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash =
            composables.setMeasurePolicyAndLocals(companion, updater, measurePolicy, updater, currentCompositionLocalMap)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                setCompositeKeyHash
            )
        }
        updater.set(materialized, companion.SetModifier)
        val boxScope: BoxScope = BoxScopeInstance
        // A null state and a profile without a backgroundURL both lead to the gradient branch.
        val profile = profileState.value as UserProfile?
        val backgroundUrl = profile?.backgroundURL
        composer.startReplaceGroup(-113155744)
        // backgroundShown is Unit only when AsyncImage was emitted; the next group uses it to
        // decide whether to draw the fallback gradient.
        val backgroundShown: Unit? = if (backgroundUrl == null) {
            null
        } else {
            // ContentScale.Crop scales the image to fill the whole header and trims whatever
            // overflows.
            AsyncImage(backgroundUrl, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            Unit
        }
        composer.endReplaceGroup()
        // Without a background image an accent gradient fills the header
        composer.startReplaceGroup(-113156120)
        // The fallback gradient runs from 24 percent to 6 percent accent alpha, top to bottom.
        if (backgroundShown == null) {
            val accent = AppColors.accent
            val colorModifier5 = Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    listOf(
                        accent.copy(alpha = 0.24f),
                        accent.copy(alpha = 0.06f)
                    )
                )
            )
            Box(colorModifier5)
        }
        composer.endReplaceGroup()
        // This 18 percent black shade is drawn over whichever background was chosen.
        val colorModifier6 = Modifier.fillMaxSize().background(
            Brush.verticalGradient(
                listOf(
                    Color.Black.copy(alpha = 0.18f),
                    Color.Transparent
                )
            )
        )
        Box(colorModifier6)
        // align is a BoxScope modifier, so it is built inside with(boxScope); it pins the 90 dp
        // fade to the bottom, covering 90 to 180 dp of the header.
        val colorModifier7 = with(boxScope) {
            Modifier.fillMaxWidth().height(90.dp).align(Alignment.BottomCenter)
        }.background(
            Brush.verticalGradient(listOf(Color.Transparent, AppColors.background))
        )
        Box(colorModifier7)
        // Ends the header box; the image or gradient and both shades are its children.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Emits a summary row: a 76 dp circular avatar with an optional online dot, a 14 dp spacer,
     * and a text column holding the name and badges, an optional detail line and an optional
     * signature. A null state gives the fallback name and leaves out the detail line and the
     * signature.
     */
    @Composable
    private fun profileInfoRow(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1390959199,
                changed,
                -1,
                "app.star2936.guava3291.ui.profile.UserProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileScreen.kt:140)"
            )
        }
        // offset(y = -38) draws the whole row 38 dp above its laid-out position without changing
        // the space it takes; the 18 dp horizontal padding still applies on both sides.
        val modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp).offset(y = (-38).dp)
        val centerVertically = Alignment.CenterVertically
        // Vertical centring lines up the avatar, the spacer and the text column on a single axis,
        // whatever the column's height.
        val measurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically)
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        val companion: ComposeUiNode.Companion = ComposeUiNode.Companion
        val constructor = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash =
            composables.setMeasurePolicyAndLocals(companion, updater, measurePolicy, updater, currentCompositionLocalMap)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                setCompositeKeyHash
            )
        }
        updater.set(materialized, companion.SetModifier)
        // Avatar box
        val measurePolicy2 = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val currentCompositeKeyHash2 = composer.compoundKeyHash
        val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
        // The avatar box has no modifier of its own, so it wraps the 76 dp image.
        val materialized2 = composer.materialize(Modifier)
        val constructor2 = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor2)
        } else {
            composer.useNode()
        }
        val updater2 = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash2 =
            composables.setMeasurePolicyAndLocals(companion, updater2, measurePolicy2, updater2, currentCompositionLocalMap2)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash2) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash2,
                composer,
                currentCompositeKeyHash2,
                setCompositeKeyHash2
            )
        }
        updater2.set(materialized2, companion.SetModifier)
        val boxScope: BoxScope = BoxScopeInstance
        val profile = profileState.value as UserProfile?
        val avatarModifier = Modifier.size(76.dp).clip(CircleShape).background(AppColors.placeholder)
        // The placeholder colour is clipped to the circle and shows behind the image, for example
        // when avatarURL is null.
        AsyncImage(profile?.avatarURL, null, avatarModifier, contentScale = ContentScale.Crop)
        // Online indicator dot on the avatar
        composer.startReplaceGroup(-2098035527)
        val profile2 = profileState.value as UserProfile?
        if (profile2 != null && profile2.isOnline) {
            // The dot starts at the avatar centre and is shifted 28.88 dp right and 28.88 dp down,
            // about 40.8 dp diagonally, which is just past the 38 dp avatar radius. Clipping comes
            // before the background so the fill is round, and the 2 dp white border follows the
            // same circle.
            val colorModifier4 = with(boxScope) { Modifier.align(Alignment.Center) }
                .offset(28.88f.dp, 28.88f.dp)
                .size(16.72f.dp)
                .clip(CircleShape)
                .background(Color(4280928604L))
                .border(2.dp, Color.White, CircleShape)
            Box(colorModifier4)
        }
        composer.endReplaceGroup()
        // Closes the avatar box; the spacer and the column that follow are children of the row.
        composer.endNode()
        Spacer(Modifier.width(14.dp))
        // Text column
        val measurePolicy3 = columnMeasurePolicy(Arrangement.Top, Alignment.Start)
        val currentCompositeKeyHash3 = composer.compoundKeyHash
        val currentCompositionLocalMap3 = composer.currentCompositionLocalMap
        val materialized3 = composer.materialize(Modifier)
        val constructor3 = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor3)
        } else {
            composer.useNode()
        }
        val updater3 = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash3 =
            composables.setMeasurePolicyAndLocals(companion, updater3, measurePolicy3, updater3, currentCompositionLocalMap3)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash3) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash3,
                composer,
                currentCompositeKeyHash3,
                setCompositeKeyHash3
            )
        }
        // The column gets no modifier, so it wraps the name row and the text lines under it.
        updater3.set(materialized3, companion.SetModifier)
        // Name and badges row
        val measurePolicy4 = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
        val currentCompositeKeyHash4 = composer.compoundKeyHash
        val currentCompositionLocalMap4 = composer.currentCompositionLocalMap
        val materialized4 = composer.materialize(Modifier)
        val constructor4 = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor4)
        } else {
            composer.useNode()
        }
        val updater4 = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash4 =
            composables.setMeasurePolicyAndLocals(companion, updater4, measurePolicy4, updater4, currentCompositionLocalMap4)
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash4) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash4,
                composer,
                currentCompositeKeyHash4,
                setCompositeKeyHash4
            )
        }
        updater4.set(materialized4, companion.SetModifier)
        // A null profile or a null name shows a fixed fallback string; the name is clipped to one
        // line.
        val profile3 = profileState.value as UserProfile?
        val userName = profile3?.name ?: "用户"
        val fontSize5 = 19.sp
        val arg16 = FontWeight.Bold
        Text(
            userName,
            Modifier,
            AppColors.textPrimary,
            fontSize5,
            null,
            arg16,
            null,
            TextUnit.Unspecified,
            null,
            null,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            1,
            1,
            null,
            LocalTextStyle.current
        )
        Spacer(Modifier.width(6.dp))
        val profile4 = profileState.value as UserProfile?
        MemberBadge(profile4?.member)
        val arg18 = 4
        Spacer(Modifier.width(arg18.dp))
        val profile5 = profileState.value as UserProfile?
        VerifiedBadge(profile5?.verified)
        // Ends the name row; the spacers and texts after it stack inside the column.
        composer.endNode()
        // arg18 (4) is used for the horizontal gap before the verified badge and for both vertical
        // gaps around the title.
        Spacer(Modifier.height(arg18.dp))
        val profile6 = profileState.value as UserProfile?
        TitleText(profile6?.title)
        Spacer(Modifier.height(arg18.dp))
        val profile7 = profileState.value as UserProfile?
        val gender = profile7?.gender?.takeIf {
            it.length > 0
        }
        val profile9 = profileState.value as UserProfile?
        val age: String? = profile9?.age?.takeIf {
            it.toInt() > 0
        }?.let {
            // The age is rebuilt from its Int value plus a unit suffix, so an age of 25 shows as
            // "25" and the suffix.
            it.toInt().toString() + " 岁"
        }
        val profile10 = profileState.value as UserProfile?
        val city = profile10?.city?.takeIf {
            it.length > 0
        }
        // For example, gender "x", age 0 and city "y" give the list ["x", "y"] and the line "x ·
        // y"; when all three are missing, no Text is emitted.
        val details = arrayOf(gender, age, city).filterNotNull()
        composer.startReplaceGroup(-2097976027)
        if (!details.isEmpty()) {
            val detailText = details.joinToString(" · ")
            Text(
                detailText,
                Modifier,
                AppColors.textSecondary,
                12.sp,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                true,
                1,
                1,
                null,
                LocalTextStyle.current
            )
        }
        composer.endReplaceGroup()
        val profile11 = profileState.value as UserProfile?
        val signature = profile11?.signature
        composer.startReplaceGroup(-2097966409)
        // The 2 dp spacer is emitted only together with the signature, so a missing signature
        // leaves no gap.
        if (signature != null) {
            Spacer(Modifier.height(2.dp))
            Text(
                signature,
                Modifier,
                AppColors.textTertiary,
                12.sp,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Clip,
                true,
                1,
                1,
                null,
                LocalTextStyle.current
            )
        }
        composer.endReplaceGroup()
        // Closes the text column; the next endNode closes the outer row, matching the order in
        // which they were started.
        composer.endNode()
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Shows a 14 sp label chosen by the profile's isFollowing flag. The !! means this body expects
     * profileState to hold a UserProfile, and it throws NullPointerException when the state holds
     * null.
     */
    @Composable
    private fun followButtonContent(scope: RowScope, composer: Composer, changed: Int) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -919151429,
                changed,
                -1,
                "app.star2936.guava3291.ui.profile.UserProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileScreen.kt:232)"
            )
        }
        val profile = profileState.value as UserProfile?
        Text(
            if (profile!!.isFollowing) "已关注" else "关注",
            Modifier,
            Color.Unspecified,
            14.sp,
            null,
            null,
            null,
            TextUnit.Unspecified,
            null,
            null,
            TextUnit.Unspecified,
            TextOverflow.Clip,
            true,
            Int.MAX_VALUE,
            1,
            null,
            LocalTextStyle.current
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    /**
     * Emits a rounded surface row of five stat items separated by four dividers, spread with
     * SpaceAround and aligned to the top; each count shows 0 when the state or that field is null.
     */
    @Composable
    private fun profileStatsRow(item: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 17 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1268055262,
                changed,
                -1,
                "app.star2936.guava3291.ui.profile.UserProfileScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserProfileScreen.kt:240)"
            )
        }
        val colorModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        // Modifier order matters here. The 16 dp horizontal padding comes before the clip, so the
        // 14 dp rounded surface is inset from the row edges. The 12 dp vertical padding comes
        // after the background, so it sits inside the surface.
        val colorModifier7 = composables.roundedCorners(colorModifier, 14)
            .background(AppColors.surface).padding(vertical = 12.dp)
        val measurePolicy = rowMeasurePolicy(Arrangement.SpaceAround, Alignment.Top)
        val currentCompositeKeyHash = composer.compoundKeyHash
        val currentCompositionLocalMap15 = composer.currentCompositionLocalMap
        val materialized19 = composer.materialize(colorModifier7)
        val companion: ComposeUiNode.Companion = ComposeUiNode.Companion
        val constructor11 = companion.Constructor
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor11)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        val setCompositeKeyHash = composables.setMeasurePolicyAndLocals(
            companion,
            updater,
            measurePolicy,
            updater,
            currentCompositionLocalMap15
        )
        if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            composables.updateCompositeKeyHash(
                currentCompositeKeyHash,
                composer,
                currentCompositeKeyHash,
                setCompositeKeyHash
            )
        }
        updater.set(materialized19, companion.SetModifier)
        // Each item reads profileState.value again; with a null state all five items show 0.
        val profile = profileState.value as UserProfile?
        StatItem("歌曲", profile?.workCount ?: 0)
        StatDivider()
        val profile2 = profileState.value as UserProfile?
        StatItem("粉丝", profile2?.followerCount ?: 0)
        StatDivider()
        val profile3 = profileState.value as UserProfile?
        StatItem("关注", profile3?.followingCount ?: 0)
        StatDivider()
        val profile4 = profileState.value as UserProfile?
        StatItem("互关", profile4?.mutualCount ?: 0)
        StatDivider()
        val profile5 = profileState.value as UserProfile?
        StatItem("获赞", profile5?.likeCount ?: 0)
        // Ends the stats row; the items and dividers are its children.
        composer.endNode()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

/**
 * The steps of the inlined Layout that the compiler wrote out: the measure policy and composition
 * locals go on the new node, then its compound key hash is stored.
 */
private object composables {
    /**
     * Sets the measure policy, then the resolved composition locals, on the node being updated,
     * and returns SetCompositeKeyHash so that the caller applies it only when the hash changed.
     * Every call site passes the same updater for both updater parameters.
     */
    fun setMeasurePolicyAndLocals(
        companion: ComposeUiNode.Companion,
        updater: Updater<ComposeUiNode>,
        measurePolicy: MeasurePolicy,
        localsUpdater: Updater<ComposeUiNode>,
        locals: CompositionLocalMap
    ): ComposeUiNode.(Int) -> Unit {
        updater.set(measurePolicy, companion.SetMeasurePolicy)
        localsUpdater.set(locals, companion.SetResolvedCompositionLocals)
        return companion.SetCompositeKeyHash
    }

    /**
     * Stores the hash in the current slot so the next pass's rememberedValue comparison matches
     * it, then has the composer apply block with key to the current node. Every call site passes
     * the same value for hash and key.
     */
    fun updateCompositeKeyHash(hash: Int, composer: Composer, key: Int, block: ComposeUiNode.(Int) -> Unit) {
        composer.updateRememberedValue(hash)
        composer.apply(key, block)
    }

    /**
     * radius is in dp, so 8 gives 8 dp corners and 14 gives 14 dp corners.
     */
    fun roundedCorners(modifier: Modifier, radius: Int): Modifier = modifier.clip(RoundedCornerShape(radius.dp))
}
