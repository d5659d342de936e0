/*
 * Application entry point that supplies the WorkManager configuration and takes the database login
 * type from SettingsStore. onCreate initializes startup code and registers a process lifecycle
 * observer. Each time the process comes to the foreground, the observer schedules the background
 * workers and clears three session flags. A one-shot notification worker is replaced on every
 * start, while a periodic random-link worker is enqueued once and kept.
 */
package com.lordemex.linkstore.common.general

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication
import com.lordemex.linkstore.service.NotificationWorker
import com.lordemex.linkstore.service.RandomLinkNotificationWorker
import model.LoginType
import session.SessionFlags
import startup.StartupInitializer
import java.util.concurrent.TimeUnit

class LinkStoreApplication: DataManagerApplication(), Configuration.Provider {
    // WorkManager starts on demand, the first time it is asked for, with this configuration.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Read from SettingsStore on every access, so a changed login type takes effect at the next
     * read.
     */
    override val database: LoginType
        get() = SettingsStore.getInstance(this).loginType

    fun scheduleWorkers() {
        // The elapsed time is fixed at zero, so the notification worker always starts after 3 seconds
        val elapsedTime = 0L
        // Example: elapsedTime 0 gives 3000 ms; 30000 or more would give 0.
        val initialDelay = when {
            elapsedTime <= 0L -> 3000L
            elapsedTime >= 30000L -> 0L
            else -> 30000L
        }

        // REPLACE cancels any notification work still pending, so the worker runs 3 seconds after
        // the most recent foreground start.
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                "NotificationWorker",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<NotificationWorker>().setInitialDelay(
                    initialDelay,
                    TimeUnit.MILLISECONDS
                ).addTag("NotificationWorker").build()
            )

        // Runs every 3 days, with the first run also 3 days after enqueueing; failed runs are
        // retried with exponential backoff starting at 60 seconds.
        val request = PeriodicWorkRequestBuilder<RandomLinkNotificationWorker>(3, TimeUnit.DAYS)
            .addTag("RandomLinkDemonstratorWorker")
            .setInitialDelay(3, TimeUnit.DAYS).setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                60000L, TimeUnit.MILLISECONDS
            ).build()

        // KEEP leaves an existing schedule in place, so repeated foreground starts do not push the
        // 3-day cycle back.
        WorkManager.getInstance(applicationContext)
            .enqueueUniquePeriodicWork(
                "RandomLinkDemonstratorWorker",
                ExistingPeriodicWorkPolicy.KEEP, request
            )
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        StartupInitializer.initialize(this)
        // ProcessLifecycleOwner reports the whole app, so onStart fires when the app comes to the
        // foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationLifecycleObserver(this))
    }

    class ApplicationLifecycleObserver(
        val application: LinkStoreApplication,
    ) : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            application.scheduleWorkers()
            SessionFlags.setPrimaryFlag(application, false)
            SessionFlags.setSecondaryFlag(application, false)
            SessionFlags.setTertiaryFlag(application, false)
        }
    }
}
