package app.repository

/**
 * Categories only, in the order loadCategories returns them.
 */
internal suspend fun CommonRepository.getCategoryList() =
    loadCategories().map { it.category }

// The same list for the callers that pass the repository as an argument.
@JvmName("categoryListOf") internal suspend fun getCategoryList(repository: CommonRepository) = repository.getCategoryList()
