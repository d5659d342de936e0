/*
 * Blanks the current category's hash and ignores the argument, then saves and rebuilds the options
 * menu.
 */
package app.bookmark.ui

class ClearHashCallback(private val owner: CategoryDialogState) : (String) -> Unit {
    override fun invoke(hash: String) {
        owner.getCategory().hash = ""
        owner.viewModel.updateCategory(owner.getCategory())
        owner.activity.invalidateOptionsMenu()
    }
}
