/*
 * Runs one pass of the link reminders: it picks the first due, unshown notification, records it on
 * its link, posts it, and then queues itself again for the earliest remaining unshown time. Every
 * run is queued through the companion's scheduleNotification, which keeps a single pending request
 * under the unique name "NotificationWorker". An exception still reports success, but another run
 * is queued five minutes out.
 */
package com.lordemex.linkstore.service

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import previewer.PreviewBitmapLoader
import com.lordemex.linkstore.R
import com.lordemex.linkstore.root.RootActivity
import app.prompt2.applyAppLanguage
import app.prompt2.createSettings
import app.repository.getNotificationList
import notification.NotificationHelper
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

class NotificationWorker(private val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            val commonRepository = createSettings(context)
            val now = Date().time
            val notificationList = commonRepository.getNotificationList()
            val foundNotification = notificationList.firstOrNull {
                // A notification is due once its time is at or before now; each run handles only
                // the first such entry in list order.
                !it.shown && it.time - now <= 0
            }

            foundNotification?.let {
                val linkItem = it.linkItem
                // The link's map records this time as handled, keyed by the time as a string, and
                // the link is saved before the notification is built.
                linkItem.notificationMap[it.time.toString()] = true
                commonRepository.updateLink(linkItem)

                val localizedContext = applyAppLanguage(context)
                NotificationHelper(localizedContext).let { notificationHelper ->
                    var (message, title, desc) = Triple(
                        localizedContext.getString(R.string.would_you_like_to_visit_your_link),
                        linkItem.name,
                        localizedContext.getString(R.string.click_to_view_bookmark))

                    val previewerDRP = localizedContext.let { PreviewBitmapLoader.instance.fetchPreviewBitmap(it, linkItem.value) }

                    val resultIntent = Intent(localizedContext, RootActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        action = "openLinkFromOutside"
                        putExtra("openLinkFromOutsideLinkId", linkItem.id)
                    }

                    val pendingIntent = NotificationHelper.createPendingIntent(notificationHelper, resultIntent)

                    val builder = NotificationHelper
                        .buildNotification(notificationHelper, title, message, desc, previewerDRP, pendingIntent, "com.lordemex.linkstore.channel_id_link_notification")

                    // Posting with the fixed id 1 replaces any earlier reminder that is still on
                    // screen.
                    NotificationManagerCompat.from(notificationHelper.context).notify(1, builder.build())
                }
            }

            // Other due notifications stay in this list, so min can lie in the past;
            // scheduleNotification then turns the negative delay into 3 seconds.
            val nextNotificationList = notificationList
                .filter { notification ->
                    !notification.shown && notification != foundNotification
                }

            if (nextNotificationList.isNotEmpty()) {
                var min = nextNotificationList.first().time
                nextNotificationList.forEach {
                    if (min > it.time) {
                        min = it.time
                    }
                }

                scheduleNotification(context, min - now)
            }

            Result.success()
        } catch (e: Exception) {
            Analytics.logEvent(39, context)

            // Success is returned instead of retry, so the next attempt comes only from this five
            // minute request.
            scheduleNotification(context, 1000L * 60 * 5)

            Result.success()
        }
    }

    companion object {
        fun scheduleNotification(context: Context, delay: Long) {
            // Delays are clamped: zero or less becomes 3000 ms and anything under 30000 ms becomes
            // 30000 ms, so a delay of 10000 ms waits 30 s.
            val scheduleDelay = if (delay <= 0) 3000L else if (delay < 1000 * 30) 1000 * 30L else delay

            val workRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInitialDelay(scheduleDelay, TimeUnit.MILLISECONDS)
                .addTag("NotificationWorker")
                .build()

            // REPLACE drops any request already queued under this name, so only the newest
            // schedule is kept.
            WorkManager.getInstance(context).enqueueUniqueWork("NotificationWorker", ExistingWorkPolicy.REPLACE, Collections.singletonList(workRequest))
        }
    }
}
