/*
 * On confirmation, shows progress, deletes the current category, then hands completion to
 * SaveFailureCallback; declining does nothing.
 */
package app.bookmark.ui

import app.dialog.ProgressDialog

class CategoryDeleteCallback(private val owner: CategoryDialogState) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            ProgressDialog.show(owner.activity)
            owner.viewModel.deleteCategory(owner.getCategory())
                .invokeOnCompletion(SaveFailureCallback(owner))
        }
    }
}
