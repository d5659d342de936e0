/*
 * Finds the category named by the quick_add string and adds it when it is missing; if it still
 * can't be found, the category with the largest id is used, compared as strings, so "9" beats
 * "10".
 */
package app.repository

import com.lordemex.linkstore.R
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

internal suspend fun CommonRepository.getOrCreateQuickAddCategory(): CategoryItem {
    val name = context.getString(R.string.quick_add)
    loadCategories().firstOrNull { it.category.name == name }?.category?.let { return it }
    addCategory(name)
    // The categories are read again so that the newly added one can be found by name.
    loadCategories().firstOrNull { it.category.name == name }?.category?.let { return it }
    // Fall back to the category with the greatest id
    return loadCategories().maxByOrNull { it.category.id }!!.category
}
