/*
 * Returns the links of the category with the given id, and throws if that id is absent.
 */
package app.repository

internal suspend fun CommonRepository.getLinkListByCategoryId(categoryId: String) =
    loadCategories().first { it.category.id == categoryId }.links
