/*
 * Renders the body of a bookmark editing screen into the given Composer through explicit Compose
 * groups and layout nodes. The result is a scrolling column with a bookmark heading; a header row
 * holding the link's icon, text, optional URL line and favorite button; a category dropdown; title
 * and comment fields; and a centred rating bar. Values come from the caller's MutableState
 * objects, and each input writes back through a callback object that is built from its state and
 * remembered in the composition. Every start call on the composer must be closed by its end call
 * in reverse order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.categoryeditor

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightImpl
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.dp
import app.category2.ComponentsKt
import app.rating.RatingChangeListener
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.Dimens
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * Implements a three-argument function, so an instance can be passed where composable content
 * taking PaddingValues is expected. It holds no state of its own: every shown value lives in the
 * injected MutableStates or the view model.
 */
@OptIn(InternalComposeApi::class)
class CategoryEditorContent(
    private val scrollState: ScrollState,
    private val viewModel: AddLinkCustomizedBottomSheet,
    private val category: CategoryItem?,
    private val categoryState: MutableState<CategoryItem?>,
    private val titleState: MutableState<String>,
    private val commentState: MutableState<String?>,
    private val favoriteState: MutableState<Boolean>,
    private val urlState: MutableState<String>,
    private val context: Context,
    private val ratingValueState: MutableState<Float>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * Composer and i are supplied by the Compose runtime; i carries the caller's change flags,
     * which decide below whether the whole body can be skipped.
     */
    override operator fun invoke(
        it: PaddingValues,
        composer: Composer,
        i: Int,
    ) {
        // When the flags match this pattern and the composer reports it may skip, nothing is
        // emitted and the previous output stays; otherwise the full tree is rebuilt.
        if ((i and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Padding comes before verticalScroll, so the horizontal screen padding sits outside
            // the scrolling viewport rather than scrolling with the content.
            val scrollModifier =
                Modifier
                    .padding(horizontal = Dimens.screenPadding)
                    .verticalScroll(scrollState)

            // Column(scrollModifier)
            composer.startReplaceableGroup(-483455358)
            // Children of the outer column are stacked from the top and aligned to the start edge.
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read from composition locals
            // and written onto the node below, so the node follows the values of its surroundings.
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            // The same node factory serves every layout node built in this method.
            val nodeFactory = ComposeUiNode.Constructor
            val columnMaterializer = materializerOf(scrollModifier)
            // Checks that the composer's applier can build UI nodes, otherwise invalidApplier
            // reports it.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a fresh layout node is created; on recomposition the node
            // already at this position is reused, so its state survives.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Reusing is switched off while the node's properties are written, and each
            // Updater.set applies a value only when the node is new or the value differs from the
            // one stored last time.
            composer.disableReusing()
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
            val setDensity = ComposeUiNode.SetDensity
            Updater<ComposeUiNode>(composer).set(density, setDensity)
            val setLayoutDirection = ComposeUiNode.SetLayoutDirection
            Updater<ComposeUiNode>(composer).set(layoutDirection, setLayoutDirection)
            val setViewConfiguration = ComposeUiNode.SetViewConfiguration
            Updater<ComposeUiNode>(composer).set(viewConfiguration, setViewConfiguration)
            // Once reusing is restored, the materializer applies the column's modifier to the node
            // before any child is emitted.
            composer.enableReusing()
            (columnMaterializer as ComposableLambda).invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            // These two groups wrap the column's children and are closed, together with the node,
            // at the very end of this method.
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            viewModel.SectionTitle(
                R.string.bookmark,
                8f,
                composer,
                560,
                0,
            )

            // Row(fillMaxWidth, End, CenterVertically)
            val headerModifier = Modifier.fillMaxWidth()
            // Header row, built with the same node setup as the column, lays its children out
            // toward the end edge and centres them vertically.
            composer.startReplaceableGroup(693286680)
            val headerPolicy = rowMeasurePolicy(Arrangement.End, Alignment.CenterVertically, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val headerDensity = composer.consume(LocalDensity)
            val headerLayoutDirection = composer.consume(LocalLayoutDirection)
            val headerViewConfiguration = composer.consume(LocalViewConfiguration)
            val headerMaterializer = materializerOf(headerModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater<ComposeUiNode>(composer).set(headerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(headerDensity, setDensity)
            Updater<ComposeUiNode>(composer).set(headerLayoutDirection, setLayoutDirection)
            Updater<ComposeUiNode>(composer).set(headerViewConfiguration, setViewConfiguration)
            composer.enableReusing()
            (headerMaterializer as ComposableLambda).invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            // link must be non-null while this screen composes; the !! throws NullPointerException
            // otherwise, here and again for the link text.
            val iconLink = viewModel.link!!
            ComponentsKt.LinkIcon(iconLink, Modifier.size(72.dp), composer, 48, 0)

            // weight(1f) inside the row
            val startPadded = Modifier.padding(start = 8.dp)
            require(1f > 0.0) { "invalid weight 1.0; must be greater than zero" }
            // Weight 1 with fill true makes the text column take all row width left after the 72dp
            // icon and the favorite button, with an 8dp gap on its start side.
            val weightedModifier = startPadded.then(LayoutWeightImpl(1f, true, NoInspectorInfo))

            // Column(weightedModifier, Center)
            composer.startReplaceableGroup(-483455358)
            // The text column centres its children vertically within its own height.
            val linkColumnPolicy = columnMeasurePolicy(Arrangement.Center, Alignment.Start, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val linkDensity = composer.consume(LocalDensity)
            val linkLayoutDirection = composer.consume(LocalLayoutDirection)
            val linkViewConfiguration = composer.consume(LocalViewConfiguration)
            val linkMaterializer = materializerOf(weightedModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater<ComposeUiNode>(composer).set(linkColumnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(linkDensity, setDensity)
            Updater<ComposeUiNode>(composer).set(linkLayoutDirection, setLayoutDirection)
            Updater<ComposeUiNode>(composer).set(linkViewConfiguration, setViewConfiguration)
            composer.enableReusing()
            (linkMaterializer as ComposableLambda).invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            val textLink = viewModel.link!!
            // The URL line below reads urlState during composition, so any change to it recomposes
            // this body, and AnimatedVisibility animates the line in or out rather than toggling
            // it instantly.
            ComponentsKt.LinkText(textLink, null, 0, 0, 2, null, composer, 24576, 46)
            // Shown only when a URL is set and it is not the "-" placeholder
            ColumnScopeInstance.AnimatedVisibility(
                urlState.value.length > 0 && urlState.value != "-",
                null,
                null,
                null,
                null,
                composableLambda(composer, 1383914034, true, UrlLinkContent(context, urlState)),
                composer,
                1572870,
                30,
            )
            // Closes the text column: its two child groups, its node, then its two setup groups,
            // mirroring the start calls in reverse.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Filled heart when favoriteState is true, outline heart when false; reading the state
            // here makes a toggle recompose the icon.
            val imageVector: ImageVector =
                if (favoriteState.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder
            // The callback is rebuilt only when favoriteState is a different object than last
            // time, or when nothing is stored yet (Composer.Empty on first composition). Otherwise
            // the stored instance is passed, so the button receives the identical callback across
            // recompositions.
            composer.startReplaceableGroup(1157296644)
            val favoriteChanged = composer.changed(favoriteState)
            var onFavoriteClick: Any? = composer.rememberedValue()
            if (favoriteChanged || onFavoriteClick == Composer.Empty) {
                onFavoriteClick = SetFavorite(favoriteState)
                composer.updateRememberedValue(onFavoriteClick)
            }
            composer.endReplaceableGroup()
            ComponentsKt.IconActionButton(
                imageVector,
                onFavoriteClick as () -> Unit,
                composer,
                0,
            )
            // Closes the header row the same way, after its favorite button.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            viewModel.SectionTitle(
                R.string.category,
                0f,
                composer,
                512,
                2,
            )
            // The dropdown gets the activity, the current category list and the constructor's
            // category as its starting choice. Picks go to the callback built from categoryState,
            // while category itself is never reassigned.
            val activity = viewModel.getActivity()
            val value = viewModel.categories.value
            composer.startReplaceableGroup(1157296644)
            val categoryChanged = composer.changed(categoryState)
            var onCategorySelected: Any? = composer.rememberedValue()
            // Same remember rule as the favorite callback, keyed on categoryState.
            if (categoryChanged || onCategorySelected == Composer.Empty) {
                onCategorySelected = SetCategoryCallback(categoryState)
                composer.updateRememberedValue(onCategorySelected)
            }
            composer.endReplaceableGroup()
            ComponentsKt.CategoryDropdown(
                activity,
                value,
                category,
                onCategorySelected as (CategoryItem?) -> Unit,
                composer,
                520,
            )
            viewModel.SectionTitle(
                R.string.properties,
                0f,
                composer,
                512,
                2,
            )
            // The field shows titleState's current value on each composition; edits go to the
            // callback built from that same state object.
            var title = titleState.value
            // subtitleState is only another name for titleState; changed() compares it with the
            // state object seen in the previous composition.
            val subtitleState = titleState
            composer.startReplaceableGroup(1157296644)
            val titleChanged = composer.changed(subtitleState)
            var onTitleChange: Any? = composer.rememberedValue()
            if (titleChanged || onTitleChange == Composer.Empty) {
                onTitleChange = SetNameCallback(subtitleState)
                composer.updateRememberedValue(onTitleChange)
            }
            composer.endReplaceableGroup()
            ComponentsKt.InputField(
                title,
                onTitleChange as (String) -> Unit,
                R.string.title,
                null,
                false,
                null,
                false,
                composer,
                0,
                120,
            )
            // The comment may be null and is handed to the input field unchanged.
            var str = commentState.value
            // This local shadows the property of the same name and refers to the same state
            // object.
            val commentState = commentState
            composer.startReplaceableGroup(1157296644)
            val commentChanged = composer.changed(commentState)
            var onCommentChange: Any? = composer.rememberedValue()
            if (commentChanged || onCommentChange == Composer.Empty) {
                onCommentChange = SetLinkCallback(commentState)
                composer.updateRememberedValue(onCommentChange)
            }
            composer.endReplaceableGroup()
            ComponentsKt.InputField(
                str,
                onCommentChange as (String) -> Unit,
                R.string.comment,
                null,
                false,
                null,
                false,
                composer,
                0,
                120,
            )
            viewModel.SectionTitle(
                R.string.rating,
                0f,
                composer,
                512,
                2,
            )

            // Row(fillMaxWidth, Center)
            val ratingRowModifier = Modifier.fillMaxWidth()
            // The rating row spans the full width and centres its content horizontally.
            composer.startReplaceableGroup(693286680)
            val ratingRowPolicy = rowMeasurePolicy(Arrangement.Center, Alignment.Top, composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val ratingDensity = composer.consume(LocalDensity)
            val ratingLayoutDirection = composer.consume(LocalLayoutDirection)
            val ratingViewConfiguration = composer.consume(LocalViewConfiguration)
            val ratingMaterializer = materializerOf(ratingRowModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updater<ComposeUiNode>(composer).set(ratingRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(ratingDensity, setDensity)
            Updater<ComposeUiNode>(composer).set(ratingLayoutDirection, setLayoutDirection)
            Updater<ComposeUiNode>(composer).set(ratingViewConfiguration, setViewConfiguration)
            composer.enableReusing()
            (ratingMaterializer as ComposableLambda).invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            // The current rating is read here, so a change to ratingValueState recomposes the bar
            // with the new value.
            val value2 = ratingValueState.value
            val ratingState = ratingValueState
            composer.startReplaceableGroup(1157296644)
            val ratingChanged = composer.changed(ratingState)
            var ratingUpdater: Any? = composer.rememberedValue()
            // RatingStateUpdater is recreated only when ratingValueState is a different object. It
            // is wrapped in a RatingChangeListener for the rating bar, which has 48dp of bottom
            // padding.
            if (ratingChanged || ratingUpdater == Composer.Empty) {
                ratingUpdater = RatingStateUpdater(ratingState)
                composer.updateRememberedValue(ratingUpdater)
            }
            composer.endReplaceableGroup()
            ComponentsKt.RatingInput(
                value2,
                RatingChangeListener(ratingUpdater as (MaterialRatingBar, Float) -> Unit),
                Modifier.padding(bottom = 48.dp),
                composer,
                448,
                0,
            )
            // Closes the rating row; the lines after it close the outer scrolling column, and
            // removing or reordering any end call unbalances the composer's groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The outer column is closed last, matching the first start calls of this method.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
