package com.lordemex.linkstore.widget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingListener
import app.billing.BillingManager
import app.repository.CommonRepository
import app.repository.getCategoryList
import app.repository.getLinkList
import app.repository.updateCategory
import app.viewmodel.PremiumViewModel
import com.android.billingclient.api.PlayStore
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.idleUntil
import com.lordemex.linkstore.root.RootActivity
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity
import kotlinx.coroutines.runBlocking
import model.CategorySortOrder
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.text.SimpleDateFormat
import java.util.Locale

/** The three home-screen widgets through AppWidgetManager, with links made for the purpose. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy so the repository is constructed during a test, after setUp has replaced SettingsStore
     * and set the login type, and not when JUnit builds the test instance.
     */
    private val repository by lazy { CommonRepository(app, false) }
    /**
     * A getter, so each use shadows whatever AppWidgetManager instance the application returns at
     * that moment.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        // Without these resets, a purchase bought by an earlier test could still be owned, and the
        // test for widgets without the purchase would see a premium widget.
        PlayStore.reset()
        BillingManager.instance = null
        BillingListener.instance = null
        // Cleared before getInstance so the login type is set on a fresh store, not on one left by
        // an earlier test.
        SettingsStore.instance = null
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
    }

    @After
    fun tearDown() {
        // The safe call covers a test that never opened the database; clearing INSTANCE leaves no
        // closed database in the singleton for the next test.
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    /** The widget purchase, bought in the store and restored through the app's billing manager. */
    private fun buyWidget() {
        PlayStore.sell("lordemex.linkstore.widget", "inapp", 1_990_000, "USD")
        // No purchase flow is open after reset, so PlayStore.purchase only records the purchase
        // and tells no PurchasesUpdatedListener; the app is left to find it through refresh.
        PlayStore.purchase("lordemex.linkstore.widget")
        BillingManager.getInstance(app).refresh()
        idleUntil { PremiumViewModel(app).isWidgetPremium() }
    }

    /**
     * Looks the new category up by name because addCategory's result isn't used; with duplicate
     * names the first one listed is returned, and first throws if none matches.
     */
    private fun category(name: String): CategoryItem = runBlocking {
        repository.addCategory(name)
        repository.getCategoryList().first { it.name == name }
    }

    /**
     * Only the category, favorite flag, reminders, title and URL vary, and the URL ends in the
     * name, so each link's differs. Reminder keys are epoch-millisecond times as strings, copied
     * into a HashMap for addLink.
     */
    private fun link(category: CategoryItem, name: String, favorite: Boolean = false, reminders: Map<String, Boolean> = emptyMap()) =
        runBlocking { repository.addLink(category.id, "", "", favorite, "", name, "", HashMap(reminders), 0f, "https://example.com/$name") }

    /** The widget's list rows as a host gets them from its list service: data first, then each row as a collection child. */
    private fun rows(service: Class<out RemoteViewsService>, list: ListView): List<View> {
        // setupService runs the service's lifecycle, so onGetViewFactory can be called on it
        // directly with no host binding the service.
        val factory = Robolectric.setupService(service).onGetViewFactory(Intent(app, service))
        factory.onCreate()
        // onCreate and then onDataSetChanged run before count and getViewAt, as a host does on its
        // first load of the list.
        factory.onDataSetChanged()
        // FLAG_WIDGET_IS_COLLECTION_CHILD is hidden in RemoteViews, so it is read by reflection. A
        // host marks each row it inflates for a list with it; without the flag a row's click
        // fill-in is not treated as belonging to a collection item, and the row-tap test could not
        // resolve the tap.
        val collectionChild = ReflectionHelpers.getStaticField<Int>(RemoteViews::class.java, "FLAG_WIDGET_IS_COLLECTION_CHILD")
        return (0 until factory.count).map { position ->
            val row = factory.getViewAt(position)
            ReflectionHelpers.callInstanceMethod<Any>(row, "addFlags", ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, collectionChild))
            // Inflated with the list as parent, so the row's layout params are generated for that
            // ListView.
            row.apply(app, list)
        }
    }

    /**
     * The !! fails the test with a NullPointerException when the view lacks the id, instead of
     * comparing against missing text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun withoutTheWidgetPurchaseEachWidgetShowsPremiumAndNoRows() {
        // Alpha is a favorite with a reminder one minute (60_000 ms) ahead, so every widget would
        // have a row if unlocked; zero rows then come from the missing purchase, not from empty
        // data.
        link(category("Travel"), "Alpha", favorite = true, reminders = mapOf("${System.currentTimeMillis() + 60_000}" to false))
        listOf(
            Triple(WidgetProviderCategory::class.java, R.layout.widget_category, WidgetServiceCategory::class.java),
            Triple(WidgetProviderFavorite::class.java, R.layout.widget_favorite, WidgetServiceFavorite::class.java),
            Triple(WidgetProviderNotification::class.java, R.layout.widget_notification, WidgetServiceNotification::class.java)
        ).forEach { (provider, layout, service) ->
            val view = widgets.getViewFor(widgets.createWidget(provider, layout))
            assertEquals("Premium", view.text(R.id.textView_widgetTitle))
            // A new ListView serves as the rows' parent, since only the row count is checked here.
            assertEquals(0, rows(service, ListView(app)).size)
        }
    }

    @Test
    fun choosingACategoryMakesTheCategoryWidgetListItsLinksInItsSortOrder() {
        buyWidget()
        val travel = category("Travel")
        // A second category, so the chooser has two rows and the wait below can tell when both
        // have loaded.
        category("Work")
        // NAME_DESC on Travel, with links added as Alpha, Gamma, Beta, makes the expected Gamma,
        // Beta, Alpha differ from both insertion order and ascending name order.
        runBlocking { repository.updateCategory(travel.apply { sort = CategorySortOrder.NAME_DESC.value }) }
        listOf("Alpha", "Gamma", "Beta").forEach { link(travel, it) }
        val widgetId = widgets.createWidget(WidgetProviderCategory::class.java, R.layout.widget_category)

        // The title opens the chooser; its rows are the categories by name, Travel first.
        widgets.getViewFor(widgetId).findViewById<View>(R.id.linearLayout_widgetCategory)!!.performClick()
        // The activity is built from the intent the title click started, so it receives whatever
        // extras the provider put in that intent.
        val chooser = Robolectric.buildActivity(WidgetCategoryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recyclerView_widgetCategory)!!
        val adapter = list.adapter!!
        // The adapter fills asynchronously, so the test waits for both categories before using row
        // 0.
        idleUntil { adapter.itemCount == 2 }
        // Row 0 is created and bound directly from the adapter, so the click doesn't depend on the
        // RecyclerView having laid out its children.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(row, 0)
        row.itemView.performClick()
        // The chooser's alarm redraws the category widget.
        shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm?.operation?.send()
        // The title is polled, since the redraw need not have finished when send returns.
        idleUntil { widgets.getViewFor(widgetId).text(R.id.textView_widgetTitle) == "Travel" }

        val view = widgets.getViewFor(widgetId)
        assertEquals("Travel", view.text(R.id.textView_widgetTitle))
        assertEquals(listOf("Gamma", "Beta", "Alpha"),
            rows(WidgetServiceCategory::class.java, view.findViewById(R.id.listView_widgetCategory)!!).map { it.text(R.id.textView_title) })
    }

    @Test
    fun theFavoritesWidgetListsTheFavoriteLinksOfVisibleCategories() {
        buyWidget()
        val travel = category("Travel")
        // Beta is added before Alpha, yet Alpha is expected first, so insertion order alone would
        // fail the assertion.
        link(travel, "Beta", favorite = true)
        link(travel, "Alpha", favorite = true)
        // Not a favorite, so it must not appear.
        link(travel, "Other")
        val hidden = category("Private")
        runBlocking { repository.updateCategory(hidden.apply { hide = true }) }
        // A favorite in a hidden category; its absence shows hidden categories are filtered out.
        link(hidden, "Secret", favorite = true)

        val view = widgets.getViewFor(widgets.createWidget(WidgetProviderFavorite::class.java, R.layout.widget_favorite))

        assertEquals("Favorites", view.text(R.id.textView_widgetTitle))
        assertEquals(listOf("Alpha", "Beta"),
            rows(WidgetServiceFavorite::class.java, view.findViewById(R.id.listView_widgetFavorite)!!).map { it.text(R.id.textView_title) })
    }

    @Test
    fun theNotificationWidgetListsThePendingReminders() {
        buyWidget()
        // 3_600_000 ms puts the reminder one hour ahead, so it is still pending when the widget
        // loads.
        val time = System.currentTimeMillis() + 3_600_000
        val travel = category("Travel")
        link(travel, "Reminded", reminders = mapOf(time.toString() to false))
        // A link with no reminders, which must produce no row.
        link(travel, "Not reminded")

        val view = widgets.getViewFor(widgets.createWidget(WidgetProviderNotification::class.java, R.layout.widget_notification))
        val rows = rows(WidgetServiceNotification::class.java, view.findViewById(R.id.listView_widgetNotification)!!)

        assertEquals(listOf("Reminded"), rows.map { it.text(R.id.textView_title) })
        // Formatted from the same epoch-millisecond time with the default locale and time zone, so
        // the row must show the reminder to the minute in this form.
        assertEquals(SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(time), rows[0].text(R.id.textView_date))
    }

    @Test
    fun aRowTapStartsRootActivityWithThatLink() {
        buyWidget()
        link(category("Travel"), "Alpha", favorite = true)
        // Only one link exists, so the first one listed is Alpha.
        val linkId = runBlocking { repository.getLinkList() }.first().id
        val list = widgets.getViewFor(widgets.createWidget(WidgetProviderFavorite::class.java, R.layout.widget_favorite))
            .findViewById<ListView>(R.id.listView_widgetFavorite)!!

        // A host wraps each row in a frame of its own inside the list; the template looks for the fill-in
        // there and takes the PendingIntent from the list the frame sits in.
        val frame = android.widget.FrameLayout(app).apply { addView(rows(WidgetServiceFavorite::class.java, list)[0]) }
        // addViewInLayout is protected in ViewGroup, so it is called by reflection; AdapterView
        // rejects addView, and this puts the frame in the list without a layout pass. The params
        // are MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
        ReflectionHelpers.callInstanceMethod<Boolean>(list, "addViewInLayout", ReflectionHelpers.ClassParameter.from(View::class.java, frame),
            ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 0),
            ReflectionHelpers.ClassParameter.from(android.view.ViewGroup.LayoutParams::class.java, android.widget.AbsListView.LayoutParams(-1, -2)))
        // Position 0 and id 0 are the frame's slot in the list.
        list.performItemClick(frame, 0, 0)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(RootActivity::class.java.name, started.component!!.className)
        assertEquals("openLinkFromOutside", started.action)
        assertEquals(linkId, started.getStringExtra("openLinkFromOutsideLinkId"))
    }
}
