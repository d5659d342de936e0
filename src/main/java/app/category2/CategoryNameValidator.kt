/*
 * Checks a name typed for a new category and asks the view model to add it only when the check
 * passes. An empty name, or one equal to an existing category's name, shows an error message
 * instead. After the add job completes, ObserveCompletionCallback starts a reload and then sets
 * the given popup state to true.
 */
package app.category2

import androidx.compose.runtime.MutableState
import app.base.BaseActivity
import app.viewmodel.CategoryViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import app.categoryeditor.MessageUtils

class CategoryNameValidator(
    private val activity: BaseActivity,
    private val categories: List<CategoryItem>,
    private val repository: CategoryViewModel,
    private val openPopUp: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(pCategory: String) {
        when {
            pCategory.isEmpty() -> MessageUtils.showMessage(activity, R.string.the_name_not_be_empty,
                "activity.getString(R.string.the_name_not_be_empty)", activity, true)

            // String equality is exact and case-sensitive, so "Work" and "work" count as different
            // names.
            categories.any { it.name == pCategory } ->
                MessageUtils.showMessage(activity, R.string.folder_with_same_name_error,
                    "activity.getString(R.str\u2026der_with_same_name_error)", activity, true)

            else -> repository.addCategory(pCategory)
                .invokeOnCompletion(handler = ObserveCompletionCallback(repository, openPopUp))
        }
    }
}
