/*
 * Deletes a category through the manager on the caller's dispatcher.
 */
package app.repository

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

suspend fun deleteCategory(
    categoryItem: CategoryItem,
    repository: CommonRepository
) {
    repository.manager.deleteCategoryItem(categoryItem)
}
