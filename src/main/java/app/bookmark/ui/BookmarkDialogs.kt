/*
 * Groups a BookmarkActivity with its categoryActions and viewModel, which default to the
 * activity's own instances.
 */
package app.bookmark.ui

import com.lordemex.linkstore.bookmark.BookmarkActivity
import viewmodel.BookmarkViewModel

class BookmarkDialogs(
    val activity: BookmarkActivity,
    val dialogHandler: CategoryDialogState = activity.categoryActions,
    val categoryViewModel: BookmarkViewModel = activity.viewModel
)
