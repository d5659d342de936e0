/*
 * Drives the link screens end to end under Robolectric against a real Room-backed store. Each test
 * seeds categories and links through CommonRepository, starts activities with intents, works their
 * views or Compose semantics, and then reads the store back to check what was saved. setUp resets
 * the settings singleton and selects the Room login type before it builds the repository. tearDown
 * closes and clears the database singleton so that no test sees data from another. Background work
 * is awaited by waitFor, which drains the main looper and sleeps in turn until a condition holds.
 */
package com.lordemex.linkstore.common.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import app.categoryeditor.AddLinkCustomizedBottomSheet
import app.categoryeditor.QuickAddSheet
import app.dialog.PremiumDialog
import app.repository.CommonRepository
import app.repository.getLinkList
import app.repository.getLinkListByCategoryId
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.root.ShareReceiver
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** Adding a link (shared, quick, customized), viewing and editing it, as a user of the local store does. */
@RunWith(RobolectricTestRunner::class)
class LinkScreensTest {

    /**
     * A getter, so each use fetches the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repository: CommonRepository

    @Before
    fun setUp() {
        // Dropping the cached instance makes getInstance on the next line build a new store
        // instead of returning one left over from an earlier test.
        SettingsStore.instance = null
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
        // Built only after the login type is written, so it is created under the Room login type.
        repository = CommonRepository(app, false)
    }

    @After
    fun tearDown() {
        // Closing and nulling the static instance makes the next test open a fresh database
        // instead of reusing this one.
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    /**
     * Robolectric keeps the main looper paused, so posted work and recompositions run only when
     * this is called.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 10 seconds. Each round checks the deadline (check throws
     * IllegalStateException "timed out"), runs queued main-looper work, and then sleeps 20 ms so
     * repository and network threads can progress. For example, a condition that becomes true on
     * the fourth check returns after about 60 ms.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Blocks the test thread on the repository's suspend call and returns every stored link.
     */
    private fun links(): List<LinkItem> = runBlocking { repository.getLinkList() }

    /**
     * The category is looked up again by name after adding it, so callers get the stored object
     * with its id.
     */
    private fun addCategory(name: String) = runBlocking {
        repository.addCategory(name)
        repository.getCategoryByName(name)
    }

    private fun addLink(categoryId: String, name: String, url: String) = runBlocking {
        // The fields the tests don't check are left empty or zero. The new link is found again by
        // its url, so first() throws NoSuchElementException if nothing matches. Urls should
        // therefore be unique within a test.
        repository.addLink(categoryId, "", "", false, "", name, "", HashMap(), 0f, url)
        repository.getLinkList().first { it.value == url }
    }

    // Compose content of a sheet, read through its semantics.
    private fun semantics(sheet: Fragment): SemanticsNode =
        ((sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    /**
     * Walks the tree depth first and puts each parent before its descendants.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Collects every Text entry in the subtree. Nodes without a Text property contribute nothing.
     */
    private fun texts(node: SemanticsNode) = all(node).flatMap { n ->
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /**
     * Calls the OnClick lambda directly, without touch input. The !! fails if the action has no
     * lambda. idle() then lets the resulting recomposition and posted work run.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /**
     * Because all() lists parents first, a clickable container whose subtree holds the label
     * matches before any clickable child inside it.
     */
    private fun button(root: SemanticsNode, label: String) =
        all(root).first { it.config.contains(SemanticsActions.OnClick) && label in texts(it) }

    /**
     * Follows the system path. A send intent goes to ShareReceiver, the test asserts that
     * ShareReceiver forwarded it to AddLinkViaShareActivity, and that activity is then started
     * with the forwarded intent so its extras carry over.
     */
    private fun share(text: String): AddLinkViaShareActivity {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val receiver = Robolectric.buildActivity(ShareReceiver::class.java, intent).setup().get()
        val started = shadowOf(receiver).nextStartedActivity
        assertEquals(AddLinkViaShareActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(AddLinkViaShareActivity::class.java, started).setup().get().also { idle() }
    }

    /**
     * The cast throws if no fragment has this tag or if the fragment is of another type.
     */
    private fun quickAddSheet(activity: androidx.fragment.app.FragmentActivity) = activity.supportFragmentManager
        .findFragmentByTag("com.lordemex.linkstore.add_link_quick_bottom_sheet") as QuickAddSheet

    @Test
    fun sharedLinkIsStoredAndTheActivityCloses() {
        addCategory("Travel")
        val activity = share("https://example.org/page")

        click(button(semantics(quickAddSheet(activity)), "QUICK ADD"))

        // Waits for both conditions, so the assertion runs only after the store write has landed
        // and the screen has begun finishing.
        waitFor { links().isNotEmpty() && activity.isFinishing }
        assertEquals(listOf("https://example.org/page"), links().map { it.value })
    }

    @Test
    fun sharedTextThatIsNoAddressIsRefused() {
        addCategory("Travel")
        val activity = share("no address here")

        // No waitFor is needed here: the refusal toast and the finish already happen during
        // setup().
        assertEquals(app.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertTrue(links().isEmpty())
    }

    @Test
    fun withoutPremiumTheFiftiethLinkGetsThePremiumDialog() {
        val travel = addCategory("Travel")
        // With 50 links already stored, the shared link is the next one, and the screen answers
        // with PremiumDialog instead of the quick-add sheet.
        repeat(50) { addLink(travel.id, "Link $it", "https://example.org/$it") }
        val activity = share("https://example.org/page")

        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumDialog })
        assertNull(activity.supportFragmentManager.findFragmentByTag("com.lordemex.linkstore.add_link_quick_bottom_sheet"))
    }

    @Test
    fun quickAddOnTheCategoryScreenStoresTheAddressWithItsScheme() {
        val travel = addCategory("Travel")
        // The categoryId extra tells BookmarkActivity which category to show.
        val intent = Intent(app, BookmarkActivity::class.java).putExtra("categoryId", travel.id)
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java, intent).setup().get()
        idle()
        activity.findViewById<View>(R.id.fab_addLink)!!.performClick()
        idle()
        val root = semantics(quickAddSheet(activity))
        // The first node that accepts SetText is taken as the address field. The address is typed
        // without a scheme.
        all(root).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("example.org"))
        idle()

        click(button(root, "QUICK ADD"))

        waitFor { links().isNotEmpty() }
        assertEquals("https://example.org", runBlocking { repository.getLinkListByCategoryId(travel.id) }.single().value)
    }

    @Test
    fun customizedAddTakesItsNameFromThePage() {
        // Port 0 lets the operating system choose a free port, which is read back from
        // server.address. A backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Serves a fixed HTML page whose title the customize sheet should pick up as the link
        // name. The declared length equals the byte count that is written.
        server.createContext("/page") { exchange ->
            val bytes = "<html><head><title>Served page</title></head><body>Some words</body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // The server handles requests on its own thread while the test thread polls.
        server.start()
        try {
            val travel = addCategory("Travel")
            val url = "http://127.0.0.1:${server.address.port}/page"
            val activity = share(url)
            click(button(semantics(quickAddSheet(activity)), "CUSTOMIZE"))
            val sheet = activity.supportFragmentManager
                .findFragmentByTag("com.lordemex.linkstore.add_link_customized_bottom_sheet") as AddLinkCustomizedBottomSheet
            // A lambda, so each poll reads the semantics tree again after recomposition instead of
            // holding a stale node.
            val nameField = { all(semantics(sheet)).first { it.config.contains(SemanticsActions.SetText) } }
            // Blocks until the page has been fetched and its title has filled the name field.
            waitFor { nameField().config[SemanticsProperties.EditableText].text == "Served page" }

            // The check mark is the last plain icon button of the top bar, after the back arrow.
            click(all(semantics(sheet)).last {
                // Matches nodes that are clickable, carry no text and have no content description.
                // last() then picks the final match in tree order.
                it.config.contains(SemanticsActions.OnClick) && texts(it).isEmpty() &&
                    !it.config.contains(SemanticsProperties.ContentDescription)
            })

            waitFor { links().isNotEmpty() }
            // single() fails if the sheet stored zero links or more than one.
            val link = links().single()
            assertEquals("Served page" to travel.id, link.name to link.categoryId)
            assertEquals(url, link.value)
        } finally {
            // Runs in finally, so the server stops at once even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun linkViewShowsThePage() {
        val link = addLink(addCategory("Travel").id, "Example", "https://example.org/page")
        val intent = Intent(app, LinkViewActivity::class.java).putExtra("linkId", link.id)
        val activity = Robolectric.buildActivity(LinkViewActivity::class.java, intent).setup().get()
        // The link loads asynchronously, so the WebView receives a url only after the store
        // answers.
        waitFor { shadowOf(activity.binding.webView).lastLoadedUrl != null }

        assertEquals("https://example.org/page", shadowOf(activity.binding.webView).lastLoadedUrl)
        // The activity title comes from the stored link's name, not from the page.
        assertEquals("Example", activity.title)
    }

    @Test
    fun beforeTheLinkHasLoadedTheMenusDoNothingAndBackClosesTheEditScreen() {
        val link = addLink(addCategory("Travel").id, "Example", "https://example.org/page")
        // Only created: the link and its categories are still on their way from the store.
        val view = Robolectric.buildActivity(LinkViewActivity::class.java,
            Intent(app, LinkViewActivity::class.java).putExtra("linkId", link.id)).create().get()
        // Share returns false while the link has not loaded yet.
        assertFalse(view.onOptionsItemSelected(RoboMenuItem(R.id.item_share)))
        val intent = Intent(app, LinkEditActivity::class.java).putExtra("linkId", link.id)
        // Also only created, so the link's fields and category list are still pending.
        val activity = Robolectric.buildActivity(LinkEditActivity::class.java, intent).create().get()

        // Save returns false at this stage. onBackPressed must then finish the screen without
        // waiting for the load.
        assertFalse(activity.onOptionsItemSelected(RoboMenuItem(R.id.item_save)))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun editedNameCommentAndCategoryAreStored() {
        val travel = addCategory("Travel")
        val work = addCategory("Work")
        val link = addLink(travel.id, "Example", "https://example.org/page")
        val intent = Intent(app, LinkEditActivity::class.java).putExtra("linkId", link.id)
        val activity = Robolectric.buildActivity(LinkEditActivity::class.java, intent).setup().get()
        // The spinner gets its adapter only after the categories load, so selecting earlier would
        // find no items.
        waitFor { activity.binding.spinnerCategory.adapter != null }

        activity.binding.editTextTitle.setText("Renamed")
        activity.binding.editTextComment.setText("Worth a look")
        val spinner = activity.binding.spinnerCategory
        // The items are compared with a plain string, so the adapter holds category names. first()
        // throws if "Work" is missing.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Work" })
        // Save is triggered through the menu handler directly. The screen finishes once the write
        // completes.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.item_save))

        waitFor { activity.isFinishing }
        val stored = runBlocking { repository.getLinkById(link.id) }
        // The name, the comment and the new category id are all read back from the store, not from
        // the screen.
        assertEquals(listOf("Renamed", "Worth a look", work.id), listOf(stored.name, stored.comment, stored.categoryId))
        // Travel being empty shows the link was moved to Work, not copied.
        assertTrue(runBlocking { repository.getLinkListByCategoryId(travel.id) }.isEmpty())
    }
}
