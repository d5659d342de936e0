/*
 * Exposes the bookmark activity, its view model, and the activity's current category to the
 * category callbacks.
 */
package app.bookmark.ui

import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import viewmodel.BookmarkViewModel

class CategoryDialogState(
    val activity: BookmarkActivity,
    val viewModel: BookmarkViewModel = activity.viewModel,
) {
    fun getCategory(): CategoryItem = activity.categoryItem
}
