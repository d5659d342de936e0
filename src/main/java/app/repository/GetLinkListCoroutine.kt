package app.repository

/**
 * Links of all categories in one list, category order kept.
 */
internal suspend fun CommonRepository.getLinkList() =
    loadCategories().map { it.links }.flatten()

// The same list for the callers that pass the repository as an argument.
@JvmName("linkListOf") internal suspend fun getLinkList(repository: CommonRepository) = repository.getLinkList()
