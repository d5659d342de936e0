package app.bookmark.ui

import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/**
 * getCategory reads from the activity on every call, so callbacks see the current category, not a
 * snapshot.
 */
class CategoryDialogState(
    val activity: BookmarkActivity,
    val viewModel: CommonViewModel = activity.getViewModel(),
) {
    fun getCategory(): CategoryItem = activity.getCategoryItem()
}
