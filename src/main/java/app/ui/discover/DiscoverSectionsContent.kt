/*
 * Renders one lazy-list item in one of three layouts, chosen by variant: a fading,
 * sideways-scrolling row of recommend cards; a sideways-scrolling row of track cards; or a titled
 * vertical list of every track. Each layout emits its layout node directly. It checks the applier,
 * creates or reuses the node, and applies the measure policy, key hash and modifier before
 * composing children into it. Each track's click lambda is remembered in its own group, keyed on
 * the callback and the track, and reports that track to onTrackClick.
 */
package app.ui.discover

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.star2936.guava3291.data.Track
import palette.AppColors
import app.ui.compose.ComposeHelpers
import app.ui.compose.ComposeStateHelper

/**
 * variant picks the layout. Tracks are shown in list order, and onTrackClick receives the track
 * whose card or row was tapped.
 */
class DiscoverSectionsContent(
    @JvmField val variant: Int,
    @JvmField val tracks: List<Track>,
    @JvmField val onTrackClick: (Track) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, intValue: Int) {
        // 0 and 1 select the two horizontal rows. Any other value, such as 2 or -1, falls through
        // to the full track list.
        when (variant) {
            0 -> recommendRow(
                scope,
                tracks,
                onTrackClick,
                composer,
                intValue,
            )
            1 -> secondaryRow(
                scope,
                tracks,
                onTrackClick,
                composer,
                intValue,
            )
            else -> allTracksSection(
                scope,
                tracks,
                onTrackClick,
                composer,
                intValue,
            )
        }
    }

    companion object {
        /**
         * The target alpha is 1 for a non-empty list and 0 for an empty one. Because an empty list
         * composes no cards, the fade is only visible when cards arrive.
         */
        private fun recommendRow(scope: LazyItemScope, recommendTracks: List<Track>, onTrackClick: (Track) -> Unit, composer: Composer, changedFlags: Int) {
            // With no changed inputs and a skipping composer, the row keeps its previous content
            // and nothing below runs.
            if ((changedFlags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(626827896, changedFlags, -1, "app.star2936.guava3291.ui.discover.DiscoverContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DiscoverScreen.kt:371)")
            }
            // The returned State animates with a 300ms tween whenever the target flips, for
            // example from 0 to 1 when tracks arrive after an empty pass.
            val recommendAlpha = animateFloatAsState(if (!recommendTracks.isEmpty()) 1.0f else 0.0f, tween<Float>(300), 0.0f, "recommendFade", null, composer, 3120, 20)
            // The row fills the width and scrolls sideways with a remembered scroll state. The
            // 20dp horizontal padding comes after horizontalScroll, so it lies inside the scrolled
            // content and moves with the cards.
            val modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState(0, composer, 0, 1)).padding(horizontal = 20.dp)
            composer.startReplaceGroup(-593677412)
            val alphaChanged = composer.changed(recommendAlpha)
            var layerBlock = composer.rememberedValue()
            // The layer block is keyed on the State object, not on its value, and reads value
            // inside the layer. Alpha changes therefore update the graphics layer without
            // recreating the block.
            if (alphaChanged || layerBlock === Composer.Empty) {
                layerBlock = { layer: GraphicsLayerScope -> layer.alpha = recommendAlpha.value }
                composer.updateRememberedValue(layerBlock)
            }
            composer.endReplaceGroup()
            val recommendModifier = modifier.graphicsLayer(layerBlock as (GraphicsLayerScope) -> Unit)
            // Cards are placed left to right with 14dp gaps and aligned to the top.
            val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Top, composer, 6)
            // Captured from the enclosing composer before the node is started, then applied to the
            // node below.
            val compositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(recommendModifier)
            val nodeFactory = ComposeUiNode.Companion
            val constructor = nodeFactory.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a new node is built from the constructor. On recomposition the
            // existing node at this position is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.`constructor-impl`(composer)
            val setCompositeKeyHash = ComposeHelpers.applyMeasurePolicy(nodeFactory, nodeComposer, measurePolicy, nodeComposer, currentCompositionLocalMap)
            // The key hash is written only on insertion or when it differs from the remembered
            // one, so an unchanged recomposition skips the write.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.`set-impl`(nodeComposer, materialized, nodeFactory.SetModifier)
            composer.startReplaceGroup(-1722144882)
            for (track in recommendTracks) {
                composer.startReplaceGroup(1346210396)
                // Every iteration uses the same group key, so slots match by position. If the list
                // goes from [A, B] to [B, A], both slots see a changed track and rebuild their
                // lambdas, and no card keeps a lambda for the wrong track.
                val clickChanged = composer.changed(onTrackClick) or composer.changed(track)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = { onTrackClick(track) }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                // RecommendCard gets the remembered lambda, which calls onTrackClick with this
                // card's track.
                ListActions.RecommendCard(track, onClick as () -> Unit, composer, 0)
            }
            // The helper's result decides whether to close the trace section opened at the top.
            if (ComposeHelpers.endGroupsIsTracing(composer)) {
                traceEventEnd()
            }
        }


        /**
         * Builds the same sideways-scrolling row with 14dp gaps as recommendRow, but with
         * TrackCard items and no fade. With no graphics layer, an empty list gives an empty row at
         * full opacity.
         */
        private fun secondaryRow(scope: LazyItemScope, rowTracks: List<Track>, onTrackClick: (Track) -> Unit, composer: Composer, changedFlags: Int) {
            if ((changedFlags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(899103713, changedFlags, -1, "app.star2936.guava3291.ui.discover.DiscoverContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DiscoverScreen.kt:400)")
            }
            val modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState(0, composer, 0, 1)).padding(horizontal = 20.dp)
            val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Top, composer, 6)
            val compositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val nodeFactory = ComposeUiNode.Companion
            val constructor = nodeFactory.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.`constructor-impl`(composer)
            val setCompositeKeyHash = ComposeHelpers.applyMeasurePolicy(nodeFactory, nodeComposer, measurePolicy, nodeComposer, currentCompositionLocalMap)
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.`set-impl`(nodeComposer, materialized, nodeFactory.SetModifier)
            composer.startReplaceGroup(-1722114264)
            for (track in rowTracks) {
                composer.startReplaceGroup(1346240921)
                // Remembered per position and keyed on the callback and the track, exactly as in
                // recommendRow.
                val clickChanged = composer.changed(onTrackClick) or composer.changed(track)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = { onTrackClick(track) }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                ListActions.TrackCard(track, onClick as () -> Unit, composer, 0)
            }
            if (ComposeHelpers.endGroupsIsTracing(composer)) {
                traceEventEnd()
            }
        }


        /**
         * Lays out a vertical column holding a padded header, a 10dp spacer, and one clickable
         * rounded card per track, in list order.
         */
        private fun allTracksSection(scope: LazyItemScope, tracks: List<Track>, onTrackClick: (Track) -> Unit, composer: Composer, changedFlags: Int) {
            if ((changedFlags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
            if (isTraceInProgress()) {
                traceEventStart(1789302866, changedFlags, -1, "app.star2936.guava3291.ui.discover.DiscoverContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DiscoverScreen.kt:416)")
            }
            // This is the empty Modifier companion, so the outer column has no size or padding of
            // its own. The header and spacer modifiers are built from it.
            val modifier = Modifier
            val verticalArrangement = Arrangement.Top
            // Children stack from the top and align to the start edge.
            val columnMeasurePolicy = columnMeasurePolicy(verticalArrangement, Alignment.Start, composer, 0)
            val compositeKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val nodeFactory = ComposeUiNode.Companion
            val constructor = nodeFactory.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.`constructor-impl`(composer)
            val setCompositeKeyHash = ComposeHelpers.applyMeasurePolicy(nodeFactory, nodeComposer, columnMeasurePolicy, nodeComposer, currentCompositionLocalMap)
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(compositeKeyHash, nodeComposer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater.`set-impl`(nodeComposer, materialized, nodeFactory.SetModifier)
            // The header is a nested column inset 20dp from both sides, holding the title and the
            // track count.
            val headerModifier = modifier.padding(horizontal = 20.dp)
            val headerMeasurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val headerKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap2 = composer.currentCompositionLocalMap
            val headerMaterialized = composer.materializeModifier(headerModifier)
            val headerConstructor = nodeFactory.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(headerConstructor)
            } else {
                composer.useNode()
            }
            val headerComposer = Updater.`constructor-impl`(composer)
            val setHeaderKeyHash = ComposeHelpers.applyMeasurePolicy(nodeFactory, headerComposer, headerMeasurePolicy, headerComposer, currentCompositionLocalMap2)
            if (headerComposer.inserting || headerComposer.rememberedValue() != headerKeyHash) {
                ComposeHelpers.applyCompositeKeyHash(headerKeyHash, headerComposer, headerKeyHash, setHeaderKeyHash)
            }
            Updater.`set-impl`(headerComposer, headerMaterialized, nodeFactory.SetModifier)
            // Bold 19sp title in the primary text color.
            Text("全部歌曲", null, AppColors.textPrimary, 19.sp, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026)
            // The count comes from tracks.size; for example, 12 tracks give "共 12 首". An empty
            // list shows 0, and the header still appears.
            Text("共 " + tracks.size + " 首", null, AppColors.textSecondary, 12.sp, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131058)
            // Closes the header node, so the spacer and the cards become its siblings inside the
            // outer column.
            composer.endNode()
            Spacer(modifier.height(10.dp), composer, 6)
            composer.startReplaceGroup(-1722093888)
            // An empty list emits no cards, leaving just the header and the spacer.
            for (track in tracks) {
                // Padding comes before the clip and the background, so it stays outside the card.
                // Each card is inset 16dp on each side, and neighbouring cards are 2 + 2 = 4dp
                // apart.
                val background = ComposeHelpers.clipRounded(Modifier.padding(horizontal = 16.dp, vertical = 2.dp), 12).background(AppColors.cardBackground)
                composer.startReplaceGroup(1346268537)
                val clickChanged = composer.changed(onTrackClick) or composer.changed(track)
                var onClick = composer.rememberedValue()
                if (clickChanged || onClick === Composer.Empty) {
                    onClick = { onTrackClick(track) }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                // The clickable also sits inside the padding, so taps in the 2dp and 16dp margins
                // do not reach onTrackClick.
                val clickableModifier = background.clickable(onClick = onClick as () -> Unit)
                // Each card is a box that places its child at the top start.
                val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val boxKeyHash = composer.compoundKeyHash
                val boxCompositionLocalMap = composer.currentCompositionLocalMap
                val boxMaterialized = composer.materializeModifier(clickableModifier)
                val boxNodeFactory = ComposeUiNode.Companion
                val boxConstructor = boxNodeFactory.Constructor
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(boxConstructor)
                } else {
                    composer.useNode()
                }
                val boxComposer = Updater.`constructor-impl`(composer)
                val setBoxKeyHash = ComposeHelpers.applyMeasurePolicy(boxNodeFactory, boxComposer, boxMeasurePolicy, boxComposer, boxCompositionLocalMap)
                if (boxComposer.inserting || boxComposer.rememberedValue() != boxKeyHash) {
                    ComposeHelpers.applyCompositeKeyHash(boxKeyHash, boxComposer, boxKeyHash, setBoxKeyHash)
                }
                Updater.`set-impl`(boxComposer, boxMaterialized, boxNodeFactory.SetModifier)
                composer.startReplaceGroup(668863992)
                // TrackRow gets a second lambda, remembered in its own group with the same keys,
                // that also reports this track. Both the box click and any click TrackRow handles
                // end at onTrackClick(track).
                val rowClickChanged = composer.changed(onTrackClick) or composer.changed(track)
                var onRowClick = composer.rememberedValue()
                if (rowClickChanged || onRowClick === Composer.Empty) {
                    onRowClick = { onTrackClick(track) }
                    composer.updateRememberedValue(onRowClick)
                }
                composer.endReplaceGroup()
                ComposeStateHelper.TrackRow(track, onRowClick as () -> Unit, null, false, 0.0f, null, composer, 0)
                // Closes this track's box before the next iteration starts its own.
                composer.endNode()
            }
            // As in the rows, the trace end depends on the helper's result.
            if (ComposeHelpers.endGroupsIsTracing(composer)) {
                traceEventEnd()
            }
        }
    }
}
