package com.lordemex.linkstore.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import extensions.createSettings
import linkfilter.filterLinksByCategories
import notification.NotificationHelper

class RandomLinkNotificationWorker(
    private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result = try {
        val commonRepository = createSettings(context)
        val categoryList = commonRepository.getCategoryListCoroutine()
        val linkList = commonRepository.getLinkListCoroutine()
        // When no link passes the filter, nothing is shown and the run still succeeds.
        filterLinksByCategories(linkList, categoryList, readLaterFirst = false, favoriteLinksFilter = false).also {
            it.randomOrNull()?.let { randomLink ->
                NotificationHelper.showRandomLinkNotification(context, randomLink)
            }
        }

        Result.success()
    } catch (e: Exception) {
        // Returning failure means WorkManager does not retry this run.
        Result.failure()
    }
}
