package cache

import app.category.CategoryRepository
import model.CategoryLinkPair

/**
 * The categories with their links, in memory. They are loaded from the repository on first use
 * after creation or clear(), so adds, updates and deletes always work on the whole stored data.
 */
class CategoryCache(private val repository: CategoryRepository) {

    private var loaded = false

    private val loadedCategories: MutableList<CategoryLinkPair> = mutableListOf()

    val categories: MutableList<CategoryLinkPair>
        get() = synchronized(this) {
            if (!loaded) {
                loadedCategories.addAll(repository.loadCategories())
                loaded = true
            }
            loadedCategories
        }

    fun getAll(): List<CategoryLinkPair> = synchronized(this) { categories.toList() }

    fun clear() = synchronized(this) {
        loadedCategories.clear()
        loaded = false
    }
}
