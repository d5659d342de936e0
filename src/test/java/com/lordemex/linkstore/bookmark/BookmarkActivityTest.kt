/*
 * Drives BookmarkActivity on a local-store category, Travel, seeded with Scotland, Italy and
 * Norway at scores 3, 5 and 1. It checks each row action and menu item against what the repository
 * holds afterwards. setUp resets PlayStore and the BillingManager, BillingListener and
 * SettingsStore singletons, so purchases and settings from earlier tests do not carry over.
 * tearDown closes the Room database. The helpers lay out the list at a fixed size so its rows
 * exist, find rows by title, press menu items through the activity shadow and fetch dialogs from
 * the fragment manager. Each check that follows a store write is preceded by idleUntil.
 */
package com.lordemex.linkstore.bookmark

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.billing.BillingListener
import app.billing.BillingManager
import app.categoryeditor.AddFolderSheet
import app.dialog.ConfirmationDialog
import app.dialog.PasswordClickListener
import app.dialog.PasswordDialog
import app.dialog.PremiumDialog
import app.repository.CommonRepository
import app.repository.getCategoryList
import app.repository.getLinkListByCategoryId
import app.viewmodel.PremiumViewModel
import com.android.billingclient.api.PlayStore
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.activity.LinkEditActivity
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.buyReminders
import com.lordemex.linkstore.idleUntil
import com.lordemex.linkstore.pickAndSave
import kotlinx.coroutines.runBlocking
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.Calendar

/** The category screen on a category with three links made for the purpose. */
@RunWith(RobolectricTestRunner::class)
class BookmarkActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the repository is first built inside setUp, after the settings are reset and the
     * login type is set.
     */
    private val repository by lazy { CommonRepository(app, false) }
    private lateinit var travel: CategoryItem

    @Before
    fun setUp() {
        PlayStore.reset()
        BillingManager.instance = null
        BillingListener.instance = null
        SettingsStore.instance = null
        // Everything in this class therefore goes to the local Room store.
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
        travel = runBlocking {
            repository.addCategory("Travel")
            val category = repository.getCategoryList().first { it.name == "Travel" }
            // The distinct scores, 3, 5 and 1, give a known order for the score-sorting test.
            for ((name, score) in listOf("Scotland" to 3f, "Italy" to 5f, "Norway" to 1f))
                repository.addLink(category.id, "", "120", false, "", name, "", HashMap(), score, "https://$name.example")
            // The fetched item is returned, so travel.id is the id the store gave the category.
            category
        }
    }

    @After
    fun tearDown() {
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    private fun buyPremium() {
        PlayStore.sell("lordemex.linkstore.premium", "inapp", 9_990_000, "USD")
        PlayStore.purchase("lordemex.linkstore.premium")
        BillingManager.getInstance(app).refresh()
        // Waits until PremiumViewModel reports premium, with the default 300 tries.
        idleUntil { PremiumViewModel(app).isPremium() }
    }

    private fun open(): BookmarkActivity {
        val intent = Intent(app, BookmarkActivity::class.java).putExtra("categoryId", travel.id)
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java, intent).setup().get()
        // The screen loads its rows asynchronously, so the helper waits until all three titles are
        // shown.
        idleUntil { activity.names().size == 3 }
        return activity
    }

    private fun BookmarkActivity.rows(): List<View> {
        // A fixed 1080 by 4000 layout gives the RecyclerView room to bind all three rows as
        // children. Children without a textView_title are left out.
        val list = binding.includeSearchableScreen.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.textView_title) != null }
    }

    private fun BookmarkActivity.names() = rows().map { it.findViewById<TextView>(R.id.textView_title)!!.text.toString() }

    private fun BookmarkActivity.click(link: String, id: Int) {
        // Clicks the matching view in the first row with that title. It throws if no row has that
        // title.
        rows().first { it.findViewById<TextView>(R.id.textView_title)!!.text == link }.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun BookmarkActivity.menu(id: Int) {
        shadowOf(this).clickMenuItem(id)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun BookmarkActivity.menuShows(id: Int): Boolean {
        // Invalidating and then idling lets the menu be prepared again, so visibility reflects the
        // current category state.
        invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        return binding.toolbarBookmark.menu.findItem(id).isVisible
    }

    /**
     * Returns the latest fragment of type T, or null when none is attached.
     */
    private inline fun <reified T> BookmarkActivity.dialog(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Null once the category is gone from the store.
     */
    private fun stored() = runBlocking { repository.getCategoryList().firstOrNull { it.id == travel.id } }

    private fun storedLink(name: String) = runBlocking { repository.getLinkListByCategoryId(travel.id).firstOrNull { it.name == name } }

    private fun BookmarkActivity.typePassword(vararg texts: String) {
        val view = dialog<PasswordDialog>()!!.requireView()
        // zip pairs the texts with the fields in order. One text fills only the current-password
        // field; three texts fill the change flow.
        listOf(R.id.editText_password, R.id.editText_newPassword, R.id.editText_newPasswordAgain).zip(texts)
            .forEach { (id, text) -> view.findViewById<EditText>(id)!!.setText(text) }
        view.findViewById<Button>(R.id.button_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theScreenListsTheCategorysLinks() {
        val activity = open()
        assertEquals("Travel", activity.title)
        assertEquals(setOf("Scotland", "Italy", "Norway"), activity.names().toSet())
    }

    @Test
    fun aRowOpensInTheAppOrInTheBrowserWhenTheSettingIsOff() {
        val activity = open()
        activity.click("Italy", R.id.cardView_root)
        val inApp = shadowOf(activity).nextStartedActivity
        assertEquals(LinkViewActivity::class.java.name, inApp.component!!.className)
        assertEquals(storedLink("Italy")!!.id, inApp.getStringExtra("linkId"))

        // The setting is read at click time, so the same row now opens the browser.
        SettingsStore.getInstance(app).setBoolean("openBookmarks", false)
        activity.click("Italy", R.id.cardView_root)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The data string is the stored URL, with the name's case kept.
        assertEquals("https://Italy.example", browser.dataString)
    }

    @Test
    fun theStarMarksTheLinkFavorite() {
        open().click("Norway", R.id.imageView_favorite)
        idleUntil { storedLink("Norway")!!.favorite }
        // idleUntil returns without failing when its tries run out, so this assertion is what
        // reports a timeout.
        assertTrue(storedLink("Norway")!!.favorite)
    }

    @Test
    fun ratingStoresTheChosenScore() {
        open().click("Scotland", R.id.linearLayout_rate)
        val dialog = ShadowDialog.getLatestDialog()
        // The rating is set directly on the bar, so no touch input is simulated.
        dialog.findViewById<RatingBar>(R.id.ratingBar)!!.rating = 4.5f
        dialog.findViewById<Button>(R.id.button_rate)!!.performClick()
        idleUntil { storedLink("Scotland")!!.score == 4.5f }
        assertEquals(4.5f, storedLink("Scotland")!!.score)
    }

    @Test
    fun deletingAfterConfirmingRemovesTheLink() {
        val activity = open()
        activity.click("Scotland", R.id.imageView_delete)
        // The row is deleted only after OK is pressed in the confirmation dialog.
        activity.dialog<ConfirmationDialog>()!!.requireView().findViewById<Button>(R.id.button_ok)!!.performClick()
        idleUntil { activity.names().size == 2 }
        assertEquals(null, storedLink("Scotland"))
        assertEquals(setOf("Italy", "Norway"), activity.names().toSet())
    }

    @Test
    fun detailsOpensTheEditScreen() {
        val activity = open()
        activity.click("Norway", R.id.imageView_details)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LinkEditActivity::class.java.name, intent.component!!.className)
        assertEquals(storedLink("Norway")!!.id, intent.getStringExtra("linkId"))
    }

    @Test
    fun shareSendsTheAddress() {
        val activity = open()
        activity.click("Norway", R.id.imageView_share)
        // Share starts a chooser, and the SEND intent travels inside it as EXTRA_INTENT.
        // startsWith allows text after the address.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://Norway.example"))
    }

    @Test
    fun theBellAddsAReminderOnlyWithTheReminderPurchase() {
        val activity = open()
        // Without the reminder purchase, the bell opens PremiumDialog instead of the reminder
        // dialog.
        activity.click("Italy", R.id.imageView_notification)
        assertTrue(activity.dialog<PremiumDialog>() != null)

        buyReminders()
        activity.click("Italy", R.id.imageView_notification)
        // pickAndSave picks tomorrow at 8:30 and presses Save.
        pickAndSave(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }, 8)
        idleUntil { storedLink("Italy")!!.notificationMap.isNotEmpty() }
        assertEquals(1, storedLink("Italy")!!.notificationMap.size)
    }

    @Test
    fun withoutPremiumPasswordAndHideShowThePremiumDialog() {
        val activity = open()
        activity.menu(R.id.item_addPassword)
        assertTrue(activity.dialog<PremiumDialog>() != null)
        activity.dialog<PremiumDialog>()!!.dismiss()
        activity.menu(R.id.item_hideCategory)
        assertTrue(activity.dialog<PremiumDialog>() != null)
        assertTrue(activity.dialog<PasswordDialog>() == null)
        // Neither menu item changed the stored category.
        assertEquals("", stored()!!.hash)
        assertFalse(stored()!!.hide)
    }

    @Test
    fun aPasswordIsAddedChangedWithTheOldOneAndRemoved() {
        buyPremium()
        val activity = open()
        activity.menu(R.id.item_addPassword)
        // Adding a password takes one text, the new password.
        activity.typePassword("secret")
        idleUntil { stored()!!.hash.isNotEmpty() }
        assertEquals(PasswordClickListener.hash("secret"), stored()!!.hash)
        assertTrue(activity.menuShows(R.id.item_changePassword))

        activity.menu(R.id.item_changePassword)
        activity.typePassword("wrong", "new", "new")
        // typePassword reuses the last PasswordDialog, so after each rejected try the dialog must
        // still be open.
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        activity.typePassword("secret", "new", "other")
        assertEquals(app.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast())
        activity.typePassword("secret", "new", "new")
        idleUntil { stored()!!.hash == PasswordClickListener.hash("new") }
        assertEquals(PasswordClickListener.hash("new"), stored()!!.hash)

        activity.menu(R.id.item_removePassword)
        // Removing the password asks for the current one.
        activity.typePassword("new")
        idleUntil { stored()!!.hash.isEmpty() }
        assertTrue(activity.menuShows(R.id.item_addPassword))
    }

    @Test
    fun hideAndUnhideAreStored() {
        buyPremium()
        val activity = open()
        activity.menu(R.id.item_hideCategory)
        idleUntil { stored()!!.hide }
        assertTrue(activity.menuShows(R.id.item_unhideCategory))
        activity.menu(R.id.item_unhideCategory)
        idleUntil { !stored()!!.hide }
        assertFalse(stored()!!.hide)
    }

    @Test
    fun pinningKeepsAtMostThreeCategories() {
        val settings = SettingsStore.getInstance(app)
        val activity = open()
        activity.menu(R.id.item_pinCategory)
        // Pinning writes the category id into the settings' pinList right away, before the item's
        // isPinned flag catches up.
        assertEquals(setOf(travel.id), settings.pinList)
        idleUntil { activity.categoryItem.isPinned }
        assertTrue(activity.menuShows(R.id.item_unpinCategory))
        activity.menu(R.id.item_unpinCategory)
        assertTrue(settings.pinList.isEmpty())
        idleUntil { !activity.categoryItem.isPinned }

        runBlocking { listOf("A", "B", "C").forEach { repository.addCategory(it) } }
        settings.setPinList(runBlocking { repository.getCategoryList() }.filter { it.name != "Travel" }.map { it.id }.toSet())
        // Reloads the category, so the view model sees the three pins set directly in the
        // settings.
        activity.loadCategory()
        idleUntil { activity.viewModel.categories.value?.count { it.isPinned } == 3 }
        activity.menu(R.id.item_pinCategory)
        // With three categories already pinned, a fourth is refused with a toast and pinList is
        // left unchanged.
        assertEquals(app.getString(R.string.three_pinned_category_warning), ShadowToast.getTextOfLatestToast())
        assertFalse(travel.id in settings.pinList)
    }

    @Test
    fun renamingStoresAndShowsTheNewName() {
        val activity = open()
        activity.menu(R.id.item_renameCategory)
        // Calls the sheet's callback directly instead of typing into it.
        activity.dialog<AddFolderSheet>()!!.onFolderAdded!!("Journeys")
        idleUntil { stored()!!.name == "Journeys" }
        assertEquals("Journeys", activity.title)
    }

    @Test
    fun deletingTheCategoryAfterConfirmingClosesTheScreen() {
        val activity = open()
        activity.menu(R.id.item_deleteCategory)
        activity.dialog<ConfirmationDialog>()!!.requireView().findViewById<Button>(R.id.button_ok)!!.performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(null, stored())
    }

    @Test
    fun sortingByScoreTwiceFlipsTheOrder() {
        val activity = open()
        activity.menu(R.id.item_sortBookmarkByScore)
        // The first press orders by ascending score (1, 3, 5) and the second by descending score.
        // The sort value stored after the second press is checked too.
        idleUntil { activity.names() == listOf("Norway", "Scotland", "Italy") }
        assertEquals(listOf("Norway", "Scotland", "Italy"), activity.names())
        activity.menu(R.id.item_sortBookmarkByScore)
        idleUntil { activity.names() == listOf("Italy", "Scotland", "Norway") }
        assertEquals(listOf("Italy", "Scotland", "Norway"), activity.names())
        assertEquals(4, stored()!!.sort)
    }

    @Test
    fun searchShowsTheMatchingLinks() {
        val activity = open()
        activity.menu(R.id.item_search)
        assertEquals(View.VISIBLE, activity.binding.searchToolbar.visibility)
        // Lowercase "ita" is expected to match Italy, so the filter ignores case.
        activity.binding.searchBar.setText("ita")
        idleUntil { activity.names() == listOf("Italy") }
        assertEquals(listOf("Italy"), activity.names())
    }
}
