/*
 * Receives loaded categories and starts one background CategoryTask per category, each holding
 * this callback so it can reach the shared repository and store.
 */
package com.lordemex.linkstore.service

import android.os.AsyncTask
import com.lordemex.linkstore.database.item.CategoryItem
import com.lordemex.linkstore.database.item.LinkItem
import com.lordemex.linkstore.database.item.NotificationItem
import core.app.shared.data.AppStore
import core.app.shared.data.callback.DataCallback
import core.app.shared.repository.Repository

class CategoryCallback(val repository: Repository, val store: AppStore) : DataCallback() {
    override fun onDataLoaded(categories: List<CategoryItem>?, links : List<LinkItem>?, notifications : MutableList<NotificationItem>?,
                              link : LinkItem?) {
        // A null category list starts no task; the links, notifications and link arguments are
        // ignored here.
        categories?.forEach { categoryItem ->
            AsyncTask.execute(CategoryTask(categoryItem = categoryItem, callback = this))
        }
    }
}
