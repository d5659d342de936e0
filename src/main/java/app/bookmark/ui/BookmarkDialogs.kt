package app.bookmark.ui

import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.bookmark.BookmarkActivity

/**
 * The defaults are read from the activity once, when this object is built.
 */
class BookmarkDialogs(
    val activity: BookmarkActivity,
    val dialogHandler: CategoryDialogState = activity.categoryActions.value,
    val viewModel: CommonViewModel = activity.getViewModel()
)
