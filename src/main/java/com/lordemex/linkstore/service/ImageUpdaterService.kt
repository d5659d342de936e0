/*
 * Worker that starts the image refresh: it gets the shared store and repository instances, then
 * requests all categories, and the category callback fans out into per-category link loading.
 */
package com.lordemex.linkstore.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import core.app.shared.data.AppStore
import core.app.shared.repository.Repository

class ImageUpdaterService(val appContext : Context, params: WorkerParameters) : Worker(appContext, params) {

    override fun doWork(): Result {
    // Do the work here--in this case, change the existing image
        val store = AppStore.getInstance(appContext)

        val repository = Repository.getInstance(appContext)

        repository.categoryRepository.getAll(store, CategoryCallback(repository, store))

        // Success is returned as soon as getAll returns, and the AsyncTask jobs the callbacks
        // queue are not waited for.
        return Result.success()
    }
}
