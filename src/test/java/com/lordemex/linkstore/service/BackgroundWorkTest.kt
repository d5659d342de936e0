/*
 * Each test seeds links through addLink, calls scheduleWorkers on the application, looks up the
 * enqueued run by its unique work name and releases its delay through the WorkManager test driver.
 * Outcomes are polled for with awaitUntil before the posted notifications, the stored reminders
 * and the next enqueued run are checked. The database is closed and cleared after each test so the
 * next one starts empty.
 */
package com.lordemex.linkstore.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.prompt2.createSettings
import app.repository.getLinkList
import app.repository.updateCategory
import com.lordemex.linkstore.common.general.LinkStoreApplication
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.root.RootActivity
import kotlinx.coroutines.runBlocking
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * Reminders and random links as WorkManager runs them: the application schedules the workers, the
 * test driver lets their delays pass.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {

    private lateinit var app: LinkStoreApplication
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // Cast to LinkStoreApplication for scheduleWorkers and categoryDataCache, which the tests
        // call directly.
        app = RuntimeEnvironment.getApplication() as LinkStoreApplication
        // The test WorkManager is set up before getInstance on the next line.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        workManager = WorkManager.getInstance(app)
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
    }

    @After
    fun tearDown() {
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    // Links load their preview from a closed local port, so the notification falls back to the default image.
    private fun addLink(categoryName: String, name: String, reminders: List<Long> = emptyList()) = runBlocking {
        val repository = app.createSettings()
        // Reuses the category when the lookup finds it and adds it when the lookup throws or
        // returns null; runCatching turns a thrown lookup into null.
        runCatching { repository.getCategoryByName(categoryName) }.getOrNull() ?: repository.addCategory(categoryName)
        // Each reminder time becomes a string key marked false, meaning not yet shown.
        repository.addLink(repository.getCategoryByName(categoryName).id, "", "", false, "", name, "",
            HashMap(reminders.associate { it.toString() to false }), 0f, "http://127.0.0.1:9/$name")
    }

    /**
     * single fails unless exactly one run under that name is ENQUEUED, so each call doubles as an
     * assertion.
     */
    private fun enqueued(uniqueName: String): WorkInfo =
        workManager.getWorkInfosForUniqueWork(uniqueName).get().single { it.state == WorkInfo.State.ENQUEUED }

    private fun awaitUntil(done: () -> Boolean) {
        // Polls every 20 ms for up to 10 s, then idles the main looper whether or not the check
        // held; a timeout shows only as a failed assertion afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the work's delay pass and waits until its run has ended (a replaced run is gone). */
    private fun run(id: UUID) {
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(id)
        // `?.isFinished != false` holds both when the run has finished and when its info is null.
        awaitUntil { workManager.getWorkInfoById(id).get()?.state?.isFinished != false }
    }

    private fun notification(id: Int): Notification? =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    @Test
    fun dueReminderIsPostedMarkedShownAndTheNextOneScheduled() {
        val now = System.currentTimeMillis()
        // One reminder is a minute overdue and one is an hour ahead: the first must be posted and
        // the second left pending.
        val due = now - 60_000
        val later = now + 3_600_000
        addLink("Travel", "Scotland", listOf(due, later))

        app.scheduleWorkers()
        run(enqueued("NotificationWorker").id)

        assertEquals("Scotland", notification(1)!!.extras.getString(Notification.EXTRA_TITLE))
        // Cleared so the read below goes to the database rather than to data the application
        // cached.
        app.categoryDataCache.clear()
        val stored = runBlocking { app.createSettings().getLinkList() }.single().notificationMap
        // Only the due reminder's flag flips to true.
        assertEquals(mapOf(due.toString() to true, later.toString() to false), stored)
        // The next run waits for the reminder an hour ahead, so its delay is at most 3_600_000 ms;
        // the window down to 3_000_000 allows up to 10 minutes already passed in the test.
        assertTrue(enqueued("NotificationWorker").initialDelayMillis in 3_000_000..3_600_000)
    }

    @Test
    fun nothingIsPostedWhenNoReminderIsDue() {
        addLink("Travel", "Scotland", listOf(System.currentTimeMillis() + 3_600_000))

        app.scheduleWorkers()
        run(enqueued("NotificationWorker").id)

        // The only reminder is an hour away, so notification id 1 stays empty after the run.
        assertNull(notification(1))
    }

    @Test
    fun randomLinkComesOnlyFromVisibleCategories() {
        addLink("Open", "Visible link")
        addLink("Hidden", "Hidden link")
        addLink("Locked", "Locked link")
        runBlocking {
            val repository = app.createSettings()
            // Hidden is marked hidden and Locked gets a non-empty hash; the worker must skip both.
            repository.updateCategory(repository.getCategoryByName("Hidden").apply { hide = true })
            repository.updateCategory(repository.getCategoryByName("Locked").apply { hash = "secret" })
        }

        app.scheduleWorkers()
        val id = enqueued("RandomLinkDemonstratorWorker").id
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setInitialDelayMet(id)
        // Five periodic runs, each of which must pick the visible link. cancelAll clears
        // notification 2 so the next wait sees a new post, and setPeriodDelayMet releases the next
        // period.
        repeat(5) {
            awaitUntil { notification(2) != null }
            assertEquals("Visible link", notification(2)!!.extras.getString(Notification.EXTRA_TITLE))
            (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
            driver.setPeriodDelayMet(id)
        }
    }

    @Test
    fun tappingTheReminderOpensTheLinkThroughRootActivity() {
        addLink("Travel", "Scotland", listOf(System.currentTimeMillis() - 60_000))
        val linkId = runBlocking { app.createSettings().getLinkList() }.single().id

        app.scheduleWorkers()
        run(enqueued("NotificationWorker").id)

        // savedIntent is the Intent inside the notification's PendingIntent. It must target
        // RootActivity with the same action and extra that MainActivityTest sends to open a link
        // from outside.
        val tap = shadowOf(notification(1)!!.contentIntent).savedIntent
        assertEquals(RootActivity::class.java.name, tap.component!!.className)
        assertEquals("openLinkFromOutside", tap.action)
        assertEquals(linkId, tap.getStringExtra("openLinkFromOutsideLinkId"))
    }

    @Test
    fun bootCompletedSchedulesBothWorkers() {
        // The looper is idled so the receiver for the boot broadcast runs; the two enqueued calls
        // below then serve as the assertions.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        enqueued("NotificationWorker")
        enqueued("RandomLinkDemonstratorWorker")
    }
}
