/*
 * Closes the menu popup, then opens a text-entry dialog for naming a new category. The entered
 * text goes to CategoryNameValidator, which checks it and adds the category. The validator
 * receives categoryListPopUp rather than openPopUp, so categoryListPopUp is the state set to true
 * once the reload finishes.
 */
package app.category2

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.base.BaseActivity
import app.dialog.EnterTextDialog
import app.viewmodel.CategoryViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

class ShowCategoryNameDialog(
    private val activity: BaseActivity,
    private val openPopUp: MutableState<Boolean>,
    private val categories: List<CategoryItem>,
    private val repository: CategoryViewModel,
    private val categoryListPopUp: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        openPopUp.value = false
        val explanation = activity.getString(R.string.enter_a_name_for_new_category)

        val callback = CategoryNameValidator(activity, categories, repository, categoryListPopUp)

        val dialog = EnterTextDialog()
        val bundle = Bundle()
        bundle.putString("extra_explanation", explanation)
        bundle.putString("extra_initial_value", "")
        dialog.arguments = bundle
        dialog.callback = callback
        // With a null tag, the fragment is added without a tag that could later be used to look it
        // up.
        dialog.show(activity.supportFragmentManager, null)
    }
}
