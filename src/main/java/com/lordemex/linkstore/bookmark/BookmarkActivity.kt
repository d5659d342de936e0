/*
 * Shows the bookmarks of one category, whose id is read from the intent extra "categoryId". Each
 * onResume shows a progress dialog and starts loadCategoryDetails on the view model's coroutine
 * scope. Three BookmarkObserver instances receive the category, link list and search query
 * LiveData, and updateSearchVisibility later dismisses that dialog. The options menu reads and
 * edits the lateinit categoryItem through the BookmarkDialogs helper's activity and
 * categoryViewModel; every action is skipped until categoryItem has been set. After an action
 * runs, the menu is invalidated so onPrepareOptionsMenu can rebuild the item visibility and sort
 * arrow from categoryItem.
 */
package com.lordemex.linkstore.bookmark

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.bookmark.ui.BookmarkDialogs
import app.bookmark.ui.BookmarkLinkActions
import app.bookmark.ui.CategoryDeleteCallback
import app.bookmark.ui.CategoryDialogState
import app.bookmark.ui.ClearHashCallback
import app.bookmark.ui.PasswordHashCallback
import app.bookmark.ui.PasswordHashRetryCallback
import app.bookmark.ui.RenameCallback
import app.categoryeditor.AddFolderSheet
import app.dialog.ConfirmationDialog
import app.dialog.PasswordDialog
import app.dialog.PremiumDialog
import app.dialog.ProgressDialog
import app.prompt2.showToast
import bookmark.observer.ActionClickListener
import bookmark.observer.BookmarkObserver
import app.search.SearchViewHelper
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import adapter.ItemAdapter
import app.analytics.Analytics
import kotlinx.coroutines.launch
import com.lordemex.linkstore.databinding.BookmarkBinding
import model.CategorySortOrder
import viewmodel.BookmarkViewModel
import com.lordemex.linkstore.common.enums.LinkItemViewType

class BookmarkActivity : BaseActivity(
    R.id.linearLayout_bookmark,
    true,
    R.id.toolbar_bookmark,
    true,
) {

    // ViewModels
    val viewModel: BookmarkViewModel by lazy { BookmarkViewModel(this) }

    // Adapters
    val adapter: ItemAdapter by lazy { ItemAdapter(this, null, linkViewType = LinkItemViewType.BOOKMARK_DEFAULT) }

    // Helper Classes
    val linkActions: BookmarkLinkActions by lazy { BookmarkLinkActions(this, null) }
    /**
     * Supplies the activity and current category that the password, delete and rename dialogs work
     * on, and is wrapped by their callbacks.
     */
    val categoryActions: CategoryDialogState by lazy { CategoryDialogState(this) }
    /**
     * Used as the receiver of with() in both menu methods, which take activity and
     * categoryViewModel from it.
     */
    val menuHandler: BookmarkDialogs by lazy { BookmarkDialogs(this) }

    /**
     * Assigned in createContentView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BookmarkBinding
    /**
     * Reading this before it is assigned throws, so menu code checks hasCategoryItem first.
     */
    lateinit var categoryItem: CategoryItem

    companion object {
        internal const val UNSET_VALUE = 0
    }

    override fun onSetup() {
    }

    /**
     * Also ends the progress dialog opened in onResume. With no items and a null or empty query
     * the empty state shows; with no items and a query such as "abc", the no-results state shows
     * instead.
     */
    override fun updateSearchVisibility() {
        ProgressDialog.dismiss(this)
        if (adapter.hasItems) {
            SearchViewHelper.showContent(binding.includeSearchableScreen)
        } else {
            val query = viewModel.searchQuery.value
            if (query.isNullOrEmpty()) {
                SearchViewHelper.showEmpty(binding.includeSearchableScreen)
            } else {
                SearchViewHelper.showNoResults(binding.includeSearchableScreen)
            }
        }
    }

    override fun createContentView(): View {
        // Must run before setupViews and the menu code, because all of them reach views through
        // binding.
        binding = BookmarkBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun observeViewModel() {
        // Each LiveData gets its own observer, told apart by the number 0, 1 or 2.
        viewModel.category.observe(this, BookmarkObserver(this, 0))
        viewModel.links.observe(this, BookmarkObserver(this, 1))
        viewModel.searchQuery.observe(this, BookmarkObserver(this, 2))
    }

    override fun setupViews() {
        binding.includeSearchableScreen.recyclerView.adapter = adapter
        binding.includeSearchableScreen.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val fab = binding.fabAddLink
        fab.setOnClickListener(ActionClickListener(this))
        // The add button is semi-transparent on some themes
        when (currentTheme().ordinal) {
            1, 3 -> fab.alpha = 0.8f
        }

        SearchViewHelper.setupSearchBar(
            binding.searchBar,
            viewModel,
            this,
        )
    }

    fun getCategoryId(): String? {
        // Returns null when the intent, its extras or the key is missing; loadCategory then closes
        // the activity.
        return intent?.extras?.getString("categoryId")
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.bookmark, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        with(menuHandler) {
            // Returning from with() skips both the action and invalidateOptionsMenu, but the
            // method still reports the item as handled.
            if (!activity.hasCategoryItem()) return@with
            when (item.itemId) {
                R.id.item_addPassword -> {
                    // Adding a password needs premium, while changing or removing one does not
                    // check it.
                    if (!categoryViewModel.isPremium()) {
                        PremiumDialog.show(activity)
                    } else {
                        PasswordDialog.show(
                            categoryActions.activity,
                            categoryActions.getCategory(),
                            false,
                            false,
                            PasswordHashCallback(categoryActions)
                        )
                    }
                }

                R.id.item_changePassword -> PasswordDialog.show(
                    categoryActions.activity,
                    categoryActions.getCategory(),
                    true,
                    true,
                    PasswordHashRetryCallback(categoryActions)
                )

                R.id.item_deleteCategory -> {
                    val message = categoryActions.activity
                        .getString(R.string.the_category_will_be_deleted_are_you_sure)
                    ConfirmationDialog.show(
                        categoryActions.activity,
                        message,
                        false,
                        CategoryDeleteCallback(categoryActions)
                    )
                }

                R.id.item_hideCategory -> {
                    if (!categoryViewModel.isPremium()) {
                        PremiumDialog.show(activity)
                    } else {
                        // The shared categoryItem is changed in place before it is saved, so the
                        // menu sees the new flag at once.
                        activity.categoryItem.hide = true
                        categoryViewModel.updateCategory(activity.categoryItem)
                    }
                }

                R.id.item_pinCategory -> {
                    // With no category list loaded, this returns from the whole method, so the
                    // menu is not invalidated.
                    val categories = categoryViewModel.categories.value ?: return true
                    // At most three categories may be pinned: with three already pinned the toast
                    // is shown and nothing changes; with two, this one is added.
                    if (categoryViewModel.pinnedCategories(categories).size >= 3) {
                        val message = activity.getString(R.string.three_pinned_category_warning)
                        activity.showToast(message, true)
                    } else {
                        val categoryId = activity.categoryItem.id
                        val preferences = categoryViewModel.preferences
                        // Copying into a set and adding only when absent keeps the stored pin list
                        // free of duplicates and skips the write if already pinned.
                        val pinnedIds = preferences.pinList.toMutableSet()
                        if (!pinnedIds.contains(categoryId)) {
                            pinnedIds.add(categoryId)
                            preferences.setPinList(pinnedIds)
                        }
                        activity.loadCategory()
                    }
                }

                R.id.item_removePassword -> PasswordDialog.show(
                    categoryActions.activity,
                    categoryActions.getCategory(),
                    true,
                    false,
                    ClearHashCallback(categoryActions)
                )

                R.id.item_renameCategory -> {
                    // Renaming is silently ignored until the category list has loaded.
                    val categories = categoryViewModel.categories.value
                    if (categories != null) {
                        AddFolderSheet.showFolderSheet(
                            categoryActions.activity,
                            categories,
                            RenameCallback(categoryActions)
                        )
                    }
                }

                R.id.item_search -> {
                    Analytics.logEvent(35, activity)
                    // The normal toolbar is hidden and the search toolbar shown before the search
                    // bar opens.
                    activity.binding.toolbarBookmark.visibility = View.INVISIBLE
                    activity.binding.searchToolbar.visibility = View.VISIBLE
                    activity.binding.searchBar.openSearch()
                }

                R.id.item_sortBookmarkByDate -> {
                    // Choosing the item again flips direction: from DATE_ASC it stores sort 2,
                    // from any other order, DATE_DESC included, it stores 3.
                    when (activity.categoryItem.sortType) {
                        CategorySortOrder.DATE_ASC -> activity.categoryItem.sort = 2
                        else -> activity.categoryItem.sort = 3
                    }
                    // Reloaded once stored, or the reload may read the old sort.
                    categoryViewModel.updateCategory(activity.categoryItem).invokeOnCompletion { activity.loadCategory() }
                }

                R.id.item_sortBookmarkByName -> {
                    // From NAME_ASC it stores sort 0; from any other order it stores 1.
                    when (activity.categoryItem.sortType) {
                        CategorySortOrder.NAME_ASC -> activity.categoryItem.sort = 0
                        else -> activity.categoryItem.sort = 1
                    }
                    // Reloaded once stored, or the reload may read the old sort.
                    categoryViewModel.updateCategory(activity.categoryItem).invokeOnCompletion { activity.loadCategory() }
                }

                R.id.item_sortBookmarkByScore -> {
                    // From SCORE_ASC it stores sort 4; from any other order it stores 5.
                    when (activity.categoryItem.sortType) {
                        CategorySortOrder.SCORE_ASC -> activity.categoryItem.sort = 4
                        else -> activity.categoryItem.sort = 5
                    }
                    // Reloaded once stored, or the reload may read the old sort.
                    categoryViewModel.updateCategory(activity.categoryItem).invokeOnCompletion { activity.loadCategory() }
                }

                R.id.item_unhideCategory -> {
                    // Unlike hiding, unhiding needs no premium and triggers no reload.
                    activity.categoryItem.hide = false
                    categoryViewModel.updateCategory(activity.categoryItem)
                }

                R.id.item_unpinCategory -> {
                    categoryViewModel.unpinCategory(activity.categoryItem)
                    // The reload starts at once rather than after unpinCategory completes.
                    activity.loadCategory()
                }
            }
            // Re-runs onPrepareOptionsMenu against categoryItem's current fields.
            activity.invalidateOptionsMenu()
        }
        return true
    }

    /**
     * Handles updating menu and icon states dynamically.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        with(menuHandler) {
            // Without a category the menu keeps the visibility given in its resource.
            if (!activity.hasCategoryItem()) return true

            val isHidden = activity.categoryItem.hide
            menu.findItem(R.id.item_hideCategory)?.isVisible = !isHidden
            menu.findItem(R.id.item_unhideCategory)?.isVisible = isHidden

            val isPasswordAdded = activity.categoryItem.hasPassword
            menu.findItem(R.id.item_addPassword).isVisible = !isPasswordAdded
            menu.findItem(R.id.item_changePassword).isVisible = isPasswordAdded
            menu.findItem(R.id.item_removePassword).isVisible = isPasswordAdded

            val isPinned = activity.categoryItem.isPinned
            menu.findItem(R.id.item_pinCategory).isVisible = !isPinned
            menu.findItem(R.id.item_unpinCategory).isVisible = isPinned

            val sortType = activity.categoryItem.sortType
            // Arrow direction follows the current sort order
            val iconId = when (sortType.ordinal) {
                1, 3, 5 -> R.drawable.vector_arrow_up

                else -> R.drawable.vector_arrow_down
            }

            // Only the item for the active sort field gets the arrow icon; the other sort items
            // keep their current icons.
            when (sortType) {

                CategorySortOrder.NAME_ASC, CategorySortOrder.NAME_DESC -> {
                    menu.findItem(R.id.item_sortBookmarkByName)?.icon?.setVisible(true, false)
                    menu.findItem(R.id.item_sortBookmarkByName)?.setIcon(iconId)
                }

                CategorySortOrder.DATE_ASC, CategorySortOrder.DATE_DESC -> {
                    menu.findItem(R.id.item_sortBookmarkByDate)?.icon?.setVisible(true, false)
                    menu.findItem(R.id.item_sortBookmarkByDate)?.setIcon(iconId)
                }

                CategorySortOrder.SCORE_ASC, CategorySortOrder.SCORE_DESC -> {
                    menu.findItem(R.id.item_sortBookmarkByScore)?.icon?.setVisible(true, false)
                    menu.findItem(R.id.item_sortBookmarkByScore)?.setIcon(iconId)
                }

                else -> {}
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Shown on every resume and dismissed by updateSearchVisibility once results arrive.
        ProgressDialog.show(this)
        // Reloading on each resume picks up changes made while the activity was in the background.
        loadCategory()
    }

    /**
     * Checks the lateinit backing field, so it is false until categoryItem is first assigned.
     */
    fun hasCategoryItem() = ::categoryItem.isInitialized

    fun loadCategory() {
        val categoryId = getCategoryId()
        if (categoryId == null) {
            // Without a category id there is nothing to show, so the activity closes.
            this.finish()
            return
        }
        // Results are not returned here; they reach the UI through the observers registered in
        // observeViewModel.
        viewModel.viewModelScope.launch {
            viewModel.loadCategoryDetails(categoryId)
        }
    }
}
