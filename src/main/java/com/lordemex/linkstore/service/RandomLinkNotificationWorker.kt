/*
 * Picks one random link from those left after filtering by categories and shows it as a
 * notification; if the filtered list is empty, no notification is shown.
 */
package com.lordemex.linkstore.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.linkstore.support.LinkStoreUtilsKt.filterLinksByCategories
import app.prompt2.createSettings
import app.repository.getCategoryList
import app.repository.getLinkList
import notification.NotificationHelper

class RandomLinkNotificationWorker(
    private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = try {
        val commonRepository = createSettings(context)
        val categoryList = commonRepository.getCategoryList()
        val linkList = commonRepository.getLinkList()
        filterLinksByCategories(linkList, categoryList, false, false).also {
            it.randomOrNull()?.let { randomLink ->
                NotificationHelper.showRandomLinkNotification(context, randomLink)
            }
        }

        Result.success()
    } catch (e: Exception) {
        Result.failure()
    }
}
