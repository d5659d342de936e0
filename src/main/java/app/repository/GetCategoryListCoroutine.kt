package app.repository

/**
 * Categories only, in the order loadCategories returns them.
 */
internal suspend fun CommonRepository.getCategoryList() =
    loadCategories().map { it.category }
