/*
 * Checks the favorites, search, timeline and reminder tabs of MainActivity, and the reminder
 * dialog reached from a category screen. Each test runs against a fresh database that setUp seeds
 * with one Travel category holding Scotland, Italy and Norway. Links are starred or given
 * reminders on BookmarkActivity through click. A tab is then opened with openTab and its rows are
 * read with rows or names, polling with idleUntil because database writes and list updates finish
 * after the click that starts them. WorkManager runs in its test form with a synchronous executor,
 * so the reminder worker the app schedules can be looked up by its unique name. setUp resets the
 * billing and settings singletons, and tearDown resets the seen-link flag and the database, so no
 * state from one test reaches the next.
 */
package com.lordemex.linkstore.main

import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.billing.BillingListener
import app.billing.BillingManager
import app.dialog.PremiumDialog
import app.repository.CommonRepository
import app.repository.getCategoryList
import app.repository.getLinkListByCategoryId
import app.repository.getNotificationList
import com.android.billingclient.api.PlayStore
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.general.SeenLinkCache
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.buyReminders
import com.lordemex.linkstore.pickAndSave
import kotlinx.coroutines.runBlocking
import model.LoginType
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The favorites, search, timeline and notifications tabs, with links made for the purpose. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so it is first built inside setUp's runBlocking, after the store reset and the login
     * type set above it.
     */
    private val repository by lazy { CommonRepository(app, false) }
    private lateinit var travel: CategoryItem

    @Before
    fun setUp() {
        // Each test starts with no purchase. Only tests that call buyReminders hold the reminder
        // purchase, and the last test relies on its absence.
        PlayStore.reset()
        BillingManager.instance = null
        BillingListener.instance = null
        SettingsStore.instance = null
        SettingsStore.getInstance(app).putBoolean("firstTime", false)
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
        // Must run before anything asks WorkManager for its instance; with SynchronousExecutor,
        // enqueued requests are recorded at once, so enqueuedReminderRun can read them right after
        // a save.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        travel = runBlocking {
            repository.addCategory("Travel")
            val category = repository.getCategoryList().first { it.name == "Travel" }
            for (name in listOf("Scotland", "Italy", "Norway")) {
                repository.addLink(category.id, "", "", false, "", name, "", HashMap(), 0f, "https://$name.example")
                // Spaces the inserts so the three links are not created in the same millisecond;
                // the timeline test expects the reverse of this order (Norway, Italy, Scotland).
                Thread.sleep(5)
            }
            category
        }
    }

    @After
    fun tearDown() {
        SeenLinkCache.refreshed = false
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    /**
     * Wraps the shared idleUntil with a fixed limit of 1000, so the tests pass only the check.
     */
    private fun idleUntil(check: () -> Boolean) = com.lordemex.linkstore.idleUntil(1000, check)

    private fun openTab(tab: Int): MainActivity {
        // Starts a new MainActivity on each call and idles before and after switching: the first
        // idle settles the home tab and the second settles the chosen one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<AnimatedBottomBar>(R.id.animatedBottomBar)!!.selectTabById(tab, false)
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The rows of the shown tab's list that show a link. */
    private fun MainActivity.rows(): List<View> {
        val list = supportFragmentManager.findFragmentById(R.id.frameLayout_container)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)!!
        // An empty list is hidden behind its hint; what shows then is no row.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Forces a layout pass at 1080 by 8000 px so the RecyclerView creates and binds children
        // for its rows; 8000 px leaves room for every row these tests create. Children without a
        // title view, if any, are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.textView_title) != null }
    }

    private fun MainActivity.names() = rows().map { it.findViewById<TextView>(R.id.textView_title)!!.text.toString() }

    private fun openCategory(): BookmarkActivity {
        val intent = Intent(app, BookmarkActivity::class.java).putExtra("categoryId", travel.id)
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java, intent).setup().get()
        // Waits until the adapter reports at least the three links seeded in setUp; the elvis
        // treats a missing adapter as 0 items.
        idleUntil { activity.binding.includeSearchableScreen.recyclerView.adapter?.itemCount ?: 0 >= 3 }
        return activity
    }

    private fun BookmarkActivity.click(link: String, id: Int) {
        val list = binding.includeSearchableScreen.recyclerView
        // Uses the same forced layout as rows but 4000 px tall, then clicks the view with the
        // given id in the row whose title equals link; first() throws if no row has that title.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textView_title)?.text == link }.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the stored reminders straight from the repository, so the assertions check storage
     * rather than the list on screen.
     */
    private fun reminders() = runBlocking { repository.getNotificationList() }

    /** The reminder worker's pending run. */
    private fun enqueuedReminderRun() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NotificationWorker").get()
        .single { it.state == WorkInfo.State.ENQUEUED }.id

    @Test
    fun aLinkStarredInItsCategoryShowsInFavorites() {
        // Clicks the star on Italy's row. The wait reads the database, so the tab is opened only
        // after the star is stored.
        openCategory().click("Italy", R.id.imageView_favorite)
        idleUntil { runBlocking { repository.getLinkListByCategoryId(travel.id) }.any { it.favorite } }

        val main = openTab(R.id.navigation_favorite)
        idleUntil { main.names().isNotEmpty() }
        // Only Italy was starred, so the list must hold exactly it.
        assertEquals(listOf("Italy"), main.names())
    }

    @Test
    fun aQueryFindsTheMatchingLinksAndNoOthers() {
        val main = openTab(R.id.navigation_search)
        // Of Scotland, Italy and Norway, only Norway contains "or". Waiting for one row and then
        // comparing the set checks that no other name is kept.
        main.showSearch()
        main.findViewById<com.mancj.materialsearchbar.MaterialSearchBar>(R.id.searchBar)!!.setText("or")
        idleUntil { main.names().size == 1 }
        assertEquals(setOf("Norway"), main.names().toSet())
    }

    @Test
    fun theTimelineListsLinksNewestFirst() {
        val main = openTab(R.id.navigation_timeline)
        idleUntil { main.names().size == 3 }
        // The reverse of the insertion order in setUp.
        assertEquals(listOf("Norway", "Italy", "Scotland"), main.names())
    }

    @Test
    fun withTheReminderPurchaseAReminderForTomorrowShowsCanBeMovedAndDeleted() {
        // Grants the reminder purchase before the bell is clicked; without it the bell shows
        // PremiumDialog, as the last test checks.
        buyReminders()
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        openCategory().click("Italy", R.id.imageView_notification)
        // Cancels any reminder run already scheduled, so the single ENQUEUED run found after the
        // save is the one the save made.
        WorkManager.getInstance(app).cancelUniqueWork("NotificationWorker")
        // Saves a reminder for tomorrow at hour 8 through the dialog the bell opened.
        pickAndSave(tomorrow, 8)
        idleUntil { reminders().isNotEmpty() }
        assertEquals(app.getString(R.string.notification_has_been_added), ShadowToast.getTextOfLatestToast())
        // The save itself schedules the reminder worker.
        val firstRun = enqueuedReminderRun()

        val main = openTab(R.id.navigation_notification)
        idleUntil { main.names().isNotEmpty() }
        assertEquals(listOf("Italy"), main.names())
        val shown = main.rows().single().findViewById<TextView>(R.id.textView_notificationDate)!!.text.toString()
        // The date column is dd-MM-yyyy followed by a space and the time, so only the part before
        // the first space is compared. On the 31st of a month, Calendar rolls tomorrow into the
        // next month, e.g. 31-01 gives 01-02.
        assertEquals(SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(tomorrow.time), shown.substringBefore(' '))

        // The row's options open a dialog whose edit entry reopens the picker; saving at hour 7
        // moves the reminder.
        main.rows().single().findViewById<View>(R.id.imageView_notificationOptions)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_editNotification)!!.performClick()
        pickAndSave(tomorrow, 7)
        idleUntil { Calendar.getInstance().apply { timeInMillis = reminders().single().time }.get(Calendar.HOUR_OF_DAY) == 7 }
        // Rescheduling after the edit replaces the worker's enqueued run, so its id differs from
        // the run the first save made.
        assertNotEquals(firstRun, enqueuedReminderRun())
        assertEquals(7, Calendar.getInstance().apply { timeInMillis = reminders().single().time }.get(Calendar.HOUR_OF_DAY))
        // The same tab's list follows the change and the delete in place.
        val hour = { main.rows().single().findViewById<TextView>(R.id.textView_notificationDate)!!.text.toString().substringAfter(' ') }
        // The row must show the new hour without the tab being reopened; "07:30" is the text after
        // the first space.
        idleUntil { hour() == "07:30" }
        assertEquals("07:30", hour())
        main.rows().single().findViewById<View>(R.id.imageView_notificationOptions)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.textView_deleteNotification)!!.performClick()
        idleUntil { main.rows().isEmpty() }
        // Checked both in storage and on screen: the row must leave the same list, not only the
        // database.
        assertTrue(reminders().isEmpty())
        assertTrue(main.rows().isEmpty())
    }

    @Test
    fun aReusedReminderRowStrikesThroughOnlyAShownReminder() {
        runBlocking {
            val italy = repository.getLinkListByCategoryId(travel.id).first { it.name == "Italy" }
            val now = System.currentTimeMillis()
            // Italy gets one reminder an hour ago (3_600_000 ms), marked true, and one a day ahead
            // (86_400_000 ms), marked false. The keys are epoch milliseconds as strings, the same
            // form addLink in BackgroundWorkTest stores.
            italy.notificationMap.putAll(mapOf((now - 3_600_000).toString() to true, (now + 86_400_000).toString() to false))
            repository.updateLink(italy)
        }
        SeenLinkCache.refreshed = true // the shown reminders are listed below the pending one
        val main = openTab(R.id.navigation_notification)
        val list = main.supportFragmentManager.findFragmentById(R.id.frameLayout_container)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)!!
        // Three items: the two reminders plus one more row, in the order the comment below gives.
        idleUntil { list.adapter?.itemCount == 3 }

        // Rows: the pending reminder, the hide row, the shown reminder; one holder takes each reminder in turn.
        val adapter = list.adapter!!
        // One holder is created for position 0's view type and reused for every bind, the way
        // RecyclerView recycles a row.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        // Binds 0, then 2, then 0 again. The third bind checks that a strike set for the shown
        // reminder is cleared when the same view is reused for a pending one, not only that it
        // gets set.
        val struck = listOf(0, 2, 0).map {
            adapter.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.textView_notificationDate)!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0
        }
        assertEquals(listOf(false, true, false), struck)
    }

    @Test
    fun saveWithoutADateAndATimeStoresNothingAndKeepsTheDialogOpen() {
        buyReminders()
        openCategory().click("Italy", R.id.imageView_notification)
        val dialog = ShadowDialog.getLatestDialog()
        // With neither date nor time, the save is refused with a toast; with a date but no time,
        // the time field gets an error. Passing the dialog makes both saves act on the one dialog
        // the bell opened.
        pickAndSave(null, null, dialog)
        assertEquals(app.getString(R.string.notification_could_not_added), ShadowToast.getTextOfLatestToast())
        pickAndSave(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }, null, dialog)
        assertEquals(app.getString(R.string.you_should_enter_the_time),
            dialog.findViewById<TextView>(R.id.textView_notificationTime)!!.error.toString())
        // The dialog stays open after both failed saves, and nothing reaches storage.
        assertTrue(dialog.isShowing)
        assertTrue(reminders().isEmpty())
    }

    @Test
    fun withoutTheReminderPurchaseTheBellShowsThePremiumDialog() {
        val category = openCategory()
        // There is no buyReminders here, and setUp reset the billing state, so the bell finds no
        // purchase.
        category.click("Italy", R.id.imageView_notification)
        assertTrue(category.supportFragmentManager.fragments.any { it is PremiumDialog })
        assertTrue(reminders().isEmpty())
    }
}
