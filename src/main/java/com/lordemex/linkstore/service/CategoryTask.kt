/*
 * Runnable that asks the link repository for one category's links, passing a LinkListCallback that
 * points back to this task.
 */
package com.lordemex.linkstore.service

import com.lordemex.linkstore.database.item.CategoryItem

class CategoryTask(val categoryItem: CategoryItem, val callback: CategoryCallback) : Runnable {
    override fun run() {
        callback.repository.linkRepository.getByCategory(categoryId = categoryItem.id, store = callback.store, callback = LinkListCallback(this))
    }

}
