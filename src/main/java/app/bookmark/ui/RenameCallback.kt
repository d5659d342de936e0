/*
 * Renames the current category, saves it, and sets the activity title from the stored name.
 */
package app.bookmark.ui

import app.analytics.Analytics

class RenameCallback(private val owner: CategoryDialogState) : (String) -> Unit {
    override fun invoke(text: String) {
        owner.getCategory().name = text
        owner.viewModel.updateCategory(owner.getCategory())
        owner.activity.title = owner.getCategory().name
        Analytics.track(34, owner.activity)
    }
}
