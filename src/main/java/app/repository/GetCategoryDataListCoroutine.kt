/*
 * Loads the category data and, when the context is a BaseActivity, sets each category's isPinned
 * from that activity's pinned store.
 */
package app.repository

import app.base.BaseActivity

internal suspend fun CommonRepository.getCategoryDataList() =
    repository.getCategoryDataList()
        .let { categoryDataList ->
            val baseActivity = context as? BaseActivity ?: return@let categoryDataList.toList()
            val pinnedStore = baseActivity.pinnedStore()
            // Pinned ids are looked up once for all categories
            val pinnedIds = pinnedStore.pinnedIds(categoryDataList.map { it.category })
            categoryDataList.forEach { (category, _) ->
                category.isPinned = pinnedIds.contains(category.id)
            }
            categoryDataList.toList()
        }
