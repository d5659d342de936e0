/*
 * Provides shared Compose building blocks for the app's screens. Most of them resolve a color from
 * a theme attribute through MaterialColors, fall back to black when the theme does not define it,
 * and pass the color into a Material component. CategoryDropdown is the most involved. It observes
 * the view model's category list, shows the current choice in a disabled LabeledTextField, and
 * opens a DropdownMenu sized to the field's measured width, keeping its state in remembered
 * MutableStates that updateFlag sets. UrlImage and RatingBar wrap classic Android views with
 * AndroidView, building the view in the factory and applying the current argument in the update
 * block.
 */
package app.category2

import android.content.res.ColorStateList
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.common.general.Dimens
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import app.base.BaseActivity
import previewer.PreviewBitmapLoader
import app.viewmodel.CategoryViewModel

/**
 * Category selection dropdown with add new category button
 */
@Composable
fun CategoryDropdown(
    activity: BaseActivity,
    viewModel: CategoryViewModel,
    defaultCategory: CategoryItem,
    onItemSelected: (CategoryItem) -> Unit,
) {
    val context = LocalContext.current
    // observeAsState recomposes this function on each LiveData emission, and its value is null
    // until the first emission arrives.
    val categoriesState = viewModel.categories.observeAsState()
    // Until the list has been emitted the dropdown draws nothing and keeps no remembered state.
    val categoriesValue = categoriesState.value ?: return
    val expanded = remember { mutableStateOf(false) }
    // The index is computed only on the first composition, so a later change to defaultCategory
    // does not move the selection, and indexOf gives -1 for a default that is not in the list.
    val selectedIndex = remember {
        mutableStateOf(categoriesValue.indexOf(defaultCategory))
    }
    // A default that is not in the list, or an index past a list that has since shrunk, falls back
    // to the first category; an empty list draws nothing.
    if (categoriesValue.isEmpty()) return
    // For example, index 3 after the list shrinks to three items is outside 0..2 and becomes 0.
    if (selectedIndex.value !in categoriesValue.indices) selectedIndex.value = 0
    // Passed to ShowCategoryNameDialog below and read on the next recomposition.
    val categoryAdded = remember { mutableStateOf(false) }
    // Holds the Box width in pixels. 400 is used only until onSizeChanged reports the first
    // measurement.
    val dialogWidth = remember { mutableStateOf(400) }

    // A newly added category is selected once the list has been refreshed
    if (categoryAdded.value) {
        // Cleared before acting so the block runs once per added category rather than on every
        // later recomposition. It selects whatever category sits at position 0 of the refreshed
        // list and reports it to the caller.
        categoryAdded.value = false
        selectedIndex.value = 0
        onItemSelected(categoriesValue[selectedIndex.value])
    }
    // The Box spans the full width, and its measured size becomes the menu width.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { dialogWidth.value = it.width }
    ) {
        // The field is disabled and its onValueChange ignores input, so the click handler that
        // opens the menu is its only interaction. Its text always shows the name at selectedIndex.
        LabeledTextField(
            value = categoriesValue[selectedIndex.value].name,
            onValueChange = {},
            label = null,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    updateFlag(expanded, true)
                },
            enabled = false,
            trailing = { ImageVectorIcon(Icons.Filled.ArrowDropDown) }
        )

        // The pixel width is converted to dp with the current density so the menu is as wide as
        // the field; for example, 1080 px at density 2.75 gives about 392.7 dp. Its height is
        // capped at 250 dp.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { updateFlag(expanded, false) },
            modifier = Modifier
                .requiredHeightIn(max = 250.dp)
                .width(with(LocalDensity.current) { dialogWidth.value.toDp() })
                .background(
                    Color(
                        MaterialColors.getColor(
                            context,
                            R.attr.background_dialog,
                            ContextCompat.getColor(context, R.color.black)
                        )
                    )
                )
        ) {
            // The first entry shows only an add icon. ShowCategoryNameDialog is called with the
            // menu state, list, view model and flag, and the function it returns is invoked at
            // once.
            DropdownMenuItem(
                onClick = {
                    updateFlag(expanded, false)
                    // The dialog only raises the flag. The selection happens on the
                    // recomposition after the categories LiveData emits the new list.
                    ShowCategoryNameDialog(activity, expanded, categoriesValue, viewModel, categoryAdded)()
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                ImageVectorIcon(Icons.Filled.Add)
            }
            // Indices come from the same list that is rendered, so i always matches
            // selectedIndex's meaning. The caller is notified before the menu closes.
            categoriesValue.forEachIndexed { i, category ->
                DropdownMenuItem(
                    onClick = {
                        selectedIndex.value = i
                        onItemSelected(category)
                        updateFlag(expanded, false)
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    StyledText(category.name)
                }
            }
        }
    }
}

/**
 * Displays a drawable resource as an icon tinted with a theme color attribute.
 * @param id Drawable resource ID
 * @param tint Theme attribute of the tint color
 */
@Composable
fun ResourceIcon(
    @DrawableRes id: Int,
    modifier: Modifier = Modifier,
    @AttrRes tint: Int = R.attr.icon_general
) {
    // The tint is resolved from the given theme attribute on every composition, with black when
    // the attribute is missing. A null content description marks the icon as decorative.
    val context = LocalContext.current
    Icon(
        painterResource(id),
        null,
        modifier,
        tint = Color(
            MaterialColors.getColor(context, tint, ContextCompat.getColor(context, R.color.black))
        )
    )
}

/**
 * Same themed tint as ResourceIcon, but for a vector image, with the attribute fixed to
 * icon_general and no modifier parameter.
 */
@Composable
fun ImageVectorIcon(
    imageVector: ImageVector
) {
    val context = LocalContext.current
    Icon(
        imageVector = imageVector,
        contentDescription = null,
        tint = Color(
            MaterialColors.getColor(
                context,
                R.attr.icon_general,
                ContextCompat.getColor(context, R.color.black)
            )
        )
    )
}

/**
 * IconButton supplies the click handling and touch target around an icon tinted with icon_general.
 */
@Composable
fun ClickableIcon(
    imageVector: ImageVector,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    IconButton(
        onClick
    ) {
        Icon(
            imageVector,
            null,
            tint = Color(
                MaterialColors.getColor(
                    context,
                    R.attr.icon_general,
                    ContextCompat.getColor(context, R.color.black)
                )
            )
        )
    }
}

/**
 * Uses a fixed white tint that ignores the theme, matching the white title that TitledSection
 * draws.
 */
@Composable
fun ClickableTintedIcon(
    imageVector: ImageVector,
    onClick: () -> Unit
) {
    IconButton(
        onClick
    ) {
        Icon(
            imageVector,
            null,
            tint = Color.White
        )
    }
}

@Composable
fun UrlImage(
    websiteUrl: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The loader runs in the factory when the ImageView is created and again in the update block,
    // so a new websiteUrl passed on recomposition reaches the existing view. The view is clipped
    // to 8 dp rounded corners.
    AndroidView(
        factory = {
            ImageView(context).also {
                PreviewBitmapLoader.loadWebsiteImage(it, websiteUrl)
            }
        },
        modifier.clip(RoundedCornerShape(8.dp)),
    ) {
        PreviewBitmapLoader.loadWebsiteImage(it, websiteUrl)
    }
}

/**
 * Text field with label and trailing wrapper
 * @param value Text value of TextField
 * @param onValueChange Property to listen for changes
 * @param label Label resource id
 * @param modifier Modifier for custom alignment
 * @param enabled TextField availability
 * @param trailing Composable lambda as trailing wrapper
 * @param singleLine Whether the TextField is limited to one line
 */
@Composable
fun LabeledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    @StringRes label: Int?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trailing: (@Composable () -> Unit)? = null,
    singleLine: Boolean = true
) {
    val context = LocalContext.current
    // labelColor drives the label and indicator line in every state.
    val labelColor = Color(
        MaterialColors.getColor(
            context,
            R.attr.textColorTitle,
            ContextCompat.getColor(context, R.color.black)
        )
    )
    // color drives text and cursor, and also the disabled text, so a disabled field such as
    // CategoryDropdown's keeps normal text color.
    val color = Color(
        MaterialColors.getColor(
            context,
            R.attr.textColor,
            ContextCompat.getColor(context, R.color.black)
        )
    )
    // fillMaxWidth is appended to the caller's modifier, so the field always fills its parent's
    // width. A null label still fills the label slot with empty text, while a resource label is
    // shown uppercased.
    TextField(
        value,
        onValueChange,
        modifier.fillMaxWidth(),
        enabled = enabled,
        label = {
            Text(
                label?.let { stringResource(it).uppercase() } ?: "",
                style = MaterialTheme.typography.overline
            )
        },
        trailingIcon = trailing,
        singleLine = singleLine,
        colors = TextFieldDefaults.textFieldColors(
            textColor = color,
            disabledTextColor = color,
            cursorColor = color,
            focusedIndicatorColor = labelColor,
            unfocusedIndicatorColor = labelColor,
            disabledIndicatorColor = labelColor,
            focusedLabelColor = labelColor,
            unfocusedLabelColor = labelColor
        )
    )
}

@Composable
fun RatingBar(
    rating: Float,
    onRatingChangeListener: MaterialRatingBar.OnRatingChangeListener,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    AndroidView(
        {
            val ratingBar = MaterialRatingBar(context)
            val value = TypedValue()
            // With resolveRefs true, value.data holds the final color int of colorAccent.
            context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
            // The list maps only the enabled state to the accent color. The same list tints both
            // the filled and the background stars.
            val tintList = ColorStateList(
                arrayOf(
                    intArrayOf(
                        android.R.attr.state_enabled
                    )
                ),
                intArrayOf(
                    value.data
                )
            )

            ratingBar.apply {
                // Ten stars with half steps allow ratings from 0 to 10 in 0.5 increments; for
                // example, 7.5 shows seven and a half stars.
                numStars = 10
                stepSize = 0.5f
                supportProgressTintList = tintList
                supportProgressBackgroundTintList = tintList
                // The listener is attached only when the view is created, so a different listener
                // passed later is not applied.
                setOnRatingChangeListener(onRatingChangeListener)
            }
        },
        modifier.height(36.dp),
    ) {
        // Pushes the caller's rating into the view on update, keeping the bar in step with state
        // held outside it.
        it.rating = rating
    }
}

@Composable
fun StyledText(
    text: String,
    modifier: Modifier = Modifier,
    @AttrRes color: Int = R.attr.textColor,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current
) {
    // The color parameter is a theme attribute resolved here, not a color. Ellipsis applies only
    // when a caller limits maxLines, since the default is unlimited.
    val context = LocalContext.current
    val mColor = Color(
        MaterialColors.getColor(context, color, ContextCompat.getColor(context, R.color.black))
    )
    // The fontSize passed directly takes precedence over the size in style.
    Text(
        text,
        modifier,
        mColor,
        fontSize = Dimens.smallTextSize2,
        overflow = overflow,
        maxLines = maxLines,
        style = style
    )
}

@Composable
fun UppercaseButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole Box is the click target. Kotlin's uppercase() is locale-invariant.
    Box(
        modifier.clickable { onClick() }
    ) {
        StyledText(text.uppercase())
    }
}

@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Title text uses the textColorTitle attribute and the shared title size.
    Text(
        text,
        modifier,
        Color(
            MaterialColors.getColor(
                context,
                R.attr.textColorTitle,
                ContextCompat.getColor(context, R.color.black)
            )
        ),
        fontSize = Dimens.titleSize
    )
}

@Composable
fun SubtitleText(
    text: String,
    modifier: Modifier = Modifier
) {
    // The gray color is fixed and does not follow the theme.
    Text(
        text,
        modifier,
        Color.Gray,
        fontSize = Dimens.smallTextSize2
    )
}

@Composable
fun TitledSection(
    title: String,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {}
) {
    val context = LocalContext.current
    // The bar background comes from colorPrimary, while the title is always white.
    TopAppBar(
        title = { Text(title, color = Color.White) },
        navigationIcon = navigationIcon,
        actions = actions,
        backgroundColor = Color(
            MaterialColors.getColor(
                context,
                androidx.appcompat.R.attr.colorPrimary,
                ContextCompat.getColor(context, R.color.black)
            )
        )
    )
}

/**
 * Assigning the value recomposes any composable that reads this state, such as the DropdownMenu's
 * expanded flag.
 */
fun updateFlag(mutableState: MutableState<Boolean>, value: Boolean) {
    mutableState.value = value
}
