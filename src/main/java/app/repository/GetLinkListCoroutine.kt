package app.repository

/**
 * Links of all categories in one list, category order kept.
 */
internal suspend fun CommonRepository.getLinkList() =
    loadCategories().map { it.links }.flatten()
