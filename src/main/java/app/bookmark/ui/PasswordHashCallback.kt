/*
 * Stores the given hash on the current category, saves it, then rebuilds the options menu.
 */
package app.bookmark.ui

class PasswordHashCallback(private val owner: CategoryDialogState) : (String) -> Unit {
    override fun invoke(hash: String) {
        owner.getCategory().hash = hash
        owner.viewModel.updateCategory(owner.getCategory())
        owner.activity.invalidateOptionsMenu()
    }
}
