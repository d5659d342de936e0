/*
 * Behaves the same as PasswordHashCallback: it stores the hash, saves it, and rebuilds the menu.
 */
package app.bookmark.ui

class PasswordHashRetryCallback(private val owner: CategoryDialogState) : (String) -> Unit {
    override fun invoke(hash: String) {
        owner.getCategory().hash = hash
        owner.viewModel.updateCategory(owner.getCategory())
        owner.activity.invalidateOptionsMenu()
    }
}
