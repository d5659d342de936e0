/*
 * Saves a changed category through the wrapped repository's updateCategoryItem.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

internal suspend fun CommonRepository.updateCategory(category: CategoryItem) {
    repository.updateCategoryItem(category)
}
