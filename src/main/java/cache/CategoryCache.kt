package cache

import app.category.CategoryRepository
import model.CategoryLinkPair

/**
 * The categories with their links, in memory. Empty means not loaded: getAll then loads them from
 * the repository.
 */
class CategoryCache(private val repository: CategoryRepository) {

    val categories: MutableList<CategoryLinkPair> = mutableListOf()

    fun getAll(): List<CategoryLinkPair> = synchronized(this) {
        if (categories.isEmpty()) {
            categories.addAll(repository.loadCategories())
        }
        categories.toList()
    }

    fun clear() = synchronized(this) { categories.clear() }
}
