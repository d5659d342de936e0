/*
 * Builds a full-screen bottom sheet that collects details for one link, given in url, and saves
 * them as a bookmark. Compose state held in setContent keeps the name, category, rating, favorite
 * flag, comment and a duration string. Two effects run when the form first appears: one fetches
 * the page title into an empty name, and one loads the duration on the IO dispatcher. The check
 * action passes every field to addLinkCustomized in the link view model's scope, closes the sheet
 * at once, and calls onDismiss when that coroutine ends. The caller must set url, plus
 * selectedCategory or a non-empty categories, before the view is created.
 */
package app.categoryeditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.base.BaseBottomSheet
import app.category2.CategoryDropdown
import app.category2.ClickableTintedIcon
import app.category2.LabeledTextField
import app.category2.RatingBar
import app.category2.SubtitleText
import app.category2.TitledSection
import app.feature.LoadDurationCoroutine
import app.feature.fetchLinkTitle
import app.viewmodel.addLinkCustomized
import com.google.android.material.color.MaterialColors
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.Dimens
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.SheetViewModel

/**
 * The callers fill the public fields after construction and before the sheet is shown, because
 * nothing here reads them from arguments or the saved Bundle.
 */
class AddLinkCustomizedBottomSheet : BaseBottomSheet() {

    /**
     * The code force-unwraps this three times, for the title fetch, the duration load and the
     * save, so a null url throws as soon as the form composes.
     */
    var url: String? = null
    /**
     * This does not run when the sheet closes. It runs from invokeOnCompletion on the save job, so
     * it fires after the save succeeds, fails or is cancelled.
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * The view model is lazy so that requireBaseActivity is called only on first use in onCreate,
     * once the fragment is attached.
     */
    private val viewModel by lazy { requireBaseActivity().let { SheetViewModel(it) } }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Category data
    var categories: List<CategoryItem>? = null
    /**
     * When this is null, the form starts on categories!!.first(), which throws if categories is
     * null or empty.
     */
    var selectedCategory: CategoryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is loaded here, before any view exists, because CategoryDropdown is
        // handed this same instance.
        viewModel.load()
    }

    /**
     * The opt-in is needed for LocalSoftwareKeyboardController, which both top-bar actions use to
     * hide the keyboard before closing.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // UI
        val composeView = ComposeView(requireContext()).apply {
            // Close when not in use
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // Every form value below is held with remember inside this composition, so it is lost
            // when the view is disposed on detach.
            setContent {
                val context = LocalContext.current
                val selectedCategory = selectedCategory ?: categories!!.first()
                val softwareKeyboardController = LocalSoftwareKeyboardController.current
                val scrollState = rememberScrollState()
                val duration = remember { mutableStateOf("") }
                val isFavorite = remember { mutableStateOf(false) }
                // The remember call has no key, so the category is read only on first composition.
                // Later changes to the selectedCategory field do not reset the user's choice.
                val category = remember { mutableStateOf(selectedCategory) }
                val name = remember { mutableStateOf("") }
                val comment = remember { mutableStateOf("") }
                // The rating starts at 0f and is saved as that value unless the user touches the
                // bar.
                val rating = remember { mutableStateOf(0f) }
                val baseActivity = requireBaseActivity()
                // coroutine fun fetch title
                val titleUrl = url!!
                // Keyed on the name state so the same callback is reused. A fetched title fills
                // the name field only while nothing has been typed into it.
                val onTitleFetched = remember(name) { { title: String -> if (name.value.isEmpty()) name.value = title } }
                // Keyed on the address, so the title is fetched once per address and not on
                // every recomposition.
                LaunchedEffect(titleUrl) {
                    // This runs in the effect's coroutine, and it is cancelled if the composition
                    // leaves. The title reaches the form only through onTitleFetched.
                    fetchLinkTitle(titleUrl, baseActivity, onTitleFetched)
                }
                // Fetch duration
                LaunchedEffect(true) {
                    // The effect is keyed on the constant true, so the duration loads only once
                    // for this composition, even if url changes later.
                    val durationUrl = url!!
                    // The load is moved to the IO dispatcher to keep it off the main thread. Its
                    // callback stores the result as text, which the favorite row checks before
                    // showing it.
                    withContext(Dispatchers.IO) {
                        LoadDurationCoroutine.load({ duration.value = it }, durationUrl, context)
                    }
                }

                // Handle color
                val backgroundColor = Color(MaterialColors.getColor(context, R.attr.background_activity,
                        ContextCompat.getColor(context, R.color.black)))

                // C o n t e n t
                Scaffold(
                    topBar = {
                        TitledSection(
                            title = stringResource(R.string.add_customized_bookmark),
                            navigationIcon = {
                                ClickableTintedIcon(
                                    imageVector = Icons.Filled.ArrowBack,
                                    onClick = {
                                        softwareKeyboardController?.hide()
                                        closeSheet()
                                    }
                                )
                            },
                            actions = {
                                ClickableTintedIcon(
                                    imageVector = Icons.Filled.Check,
                                    onClick = {
                                        // database
                                        val linkViewModel = requireBaseActivity().linkViewModel()
                                        // creating map
                                        val customFields: HashMap<String, Boolean> = HashMap()
                                        linkViewModel.viewModelScope.launch { linkViewModel.addLinkCustomized(
                                            category.value.id,
                                            comment.value,
                                            duration.value,
                                            isFavorite.value,
                                            "",
                                            name.value,
                                            "",
                                            customFields,
                                            rating.value,
                                            url!!
                                        ) }.invokeOnCompletion {
                                            // By the time this runs, closeSheet below has already
                                            // been called, because launch returns at once. The
                                            // caller is therefore told only after the save job has
                                            // finished.
                                            onDismiss?.invoke()
                                        }
                                        softwareKeyboardController?.hide()
                                        closeSheet()
                                    }
                                )
                            }
                        )
                    },
                    backgroundColor = backgroundColor,
                    // C o n t e n t
                    content = { innerPadding ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(innerPadding)
                                .verticalScroll(scrollState),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ////// C o n t e n t : O p t i o n s ///////////////////////////////////////////////

                            // Name Field
                            TitledSection(R.string.name) {
                                // The field is controlled: each keystroke writes name, and this
                                // also stops a late title fetch from overwriting the text, because
                                // that fetch only fills an empty name.
                                LabeledTextField(
                                    value = name.value,
                                    onValueChange = { name.value = it },
                                    label = null
                                )
                            }

                            // Category Option
                            TitledSection(R.string.category) {
                                // A selection only updates category. The id of that category is
                                // what the check action saves.
                                CategoryDropdown(
                                    activity = baseActivity,
                                    viewModel = viewModel,
                                    defaultCategory = category.value,
                                    onItemSelected = { category.value = it }
                                )
                            }

                            // Rating Field
                            TitledSection(R.string.rating_field) {
                                // Ten stars in steps of a half, stored as the Float it reports.
                                RatingBar(
                                    rating = rating.value,
                                    onRatingChangeListener = { _, value ->
                                        rating.value = value
                                    }
                                )
                            }

                            // Favorite Button
                            TitledSection(R.string.favorite) {
                                // The Row puts the duration label beside the heart, so the label
                                // appears to the right of the toggle once a duration is known.
                                Row {
                                    // onCheckedChange negates the current state rather than using
                                    // the flag it is given. Since checked mirrors isFavorite, both
                                    // give the same value.
                                    IconToggleButton(
                                        checked = isFavorite.value,
                                        onCheckedChange = { isFavorite.value = !isFavorite.value }
                                    ) {
                                        // The filled heart is shown when the link is a favorite
                                        // and the outlined one when it is not, so the icon alone
                                        // shows the state.
                                        Icon(
                                            imageVector =
                                            if (isFavorite.value) { Icons.Filled.Favorite }
                                            else { Icons.Outlined.Favorite },
                                            contentDescription = stringResource(id = R.string.favorite)
                                        )
                                    }
                                    // Hidden while empty or "-" (an unknown video), because
                                    // DurationLabel would throw parsing them as an integer.
                                    AnimatedVisibility(visible = duration.value != "" && duration.value != "-") {
                                        // DurationLabel treats the value as whole seconds and
                                        // rounds any leftover seconds up to a minute. For example,
                                        // 3725 gives 1 hour, 2 minutes and 5 seconds, and is shown
                                        // as 1 hour 3 minutes; 3600 shows only the hour.
                                        DurationLabel(context, duration)
                                    }
                                }
                            }

                            // Comment Field
                            TitledSection(R.string.comment) {
                                LabeledTextField(
                                    value = comment.value,
                                    onValueChange = { comment.value = it },
                                    label = null
                                )
                            }

                        }
                    }
                )
            }
        }
        // The caller receives the bare ComposeView, with no inflated layout, so all of the sheet's
        // UI comes from the composition above.
        return composeView
    }

    // Config
    override fun isFullScreen(): Boolean {
        // Returning true asks BaseBottomSheet to show this sheet full-screen, which gives the long
        // scrolling form room.
        return true
    }

    // A labelled part of the form
    @Composable
    fun TitledSection(@StringRes id: Int, content: @Composable () -> Unit) {
        // Calls with a string id and a trailing block resolve to this member, while the top bar's
        // call with title and actions goes to the imported TitledSection. The label and content
        // are emitted with no wrapping layout, so both become direct children of the caller's
        // Column and take its centering.
        ShowContent(id)
        content()
    }

    // 'Label'
    @Composable
    fun ShowContent(@StringRes id: Int, topPadding: Dp = Dimens.itemSize) {
        // The default top padding of Dimens.itemSize is what spaces each section away from the one
        // above it.
        SubtitleText(
            text = stringResource(id),
            modifier = Modifier
                .padding(top = topPadding)
        )
    }
}
