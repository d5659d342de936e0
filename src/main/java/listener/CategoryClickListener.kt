package listener

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/** Opens a category tapped in the home list. */
interface CategoryClickListener {
    fun openCategory(categoryItem: CategoryItem)
}
