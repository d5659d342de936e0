/*
 * Handles a tap on one category in the popup menu. It records that category's position as the
 * selected number, closes the popup, and passes the category to the caller's selection callback.
 */
package app.category2

import androidx.compose.runtime.MutableState
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

class SelectCategoryAction(
    private val categoryNumber: Int,
    private val onCategorySelected: (CategoryItem) -> Unit,
    private val category: CategoryItem,
    private val selectedCategoryNumber: MutableState<Int>,
    private val openPopUp: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedCategoryNumber.value = categoryNumber
        openPopUp.value = false
        onCategorySelected.invoke(category)
    }
}
