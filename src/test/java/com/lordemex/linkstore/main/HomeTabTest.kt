/*
 * Tests MainActivity's home tab against a Room store: its category list, sorting, opening and
 * locking categories, adding folders, sample links, clipboard quick add, and Excel and HTML export
 * and import. localUser resets the settings singleton and sets the Room login type before anything
 * reads it. tearDown closes and clears the database singleton after each test. rows() forces the
 * RecyclerView through measure and layout so that its bound rows can be read without a window.
 * Document results are delivered by calling HomeFragment.onActivityResult directly, with byte
 * streams registered on the shadow content resolver for a content uri.
 */
package com.lordemex.linkstore.main

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import app.categoryeditor.AddFolderSheet
import app.categoryeditor.QuickAddSheet
import app.dialog.ConfirmationDialog
import app.dialog.PasswordClickListener
import app.dialog.PasswordDialog
import app.linkstore.home.HomeFragment
import app.repository.CommonRepository
import app.repository.getCategoryList
import app.repository.getLinkList
import app.repository.updateCategory
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.idleUntil
import com.lordemex.linkstore.online
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import jxl.Workbook
import kotlinx.coroutines.runBlocking
import model.LoginType
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The home tab's list of categories, made for the purpose. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the repository is first built inside a test, after localUser has set the login
     * type.
     */
    private val repository by lazy { CommonRepository(app, false) }
    /**
     * A getter, so each read goes through getInstance after the reset in localUser.
     */
    private val settings get() = SettingsStore.getInstance(app)

    @Before
    fun localUser() {
        SettingsStore.instance = null
        settings.putBoolean("firstTime", false)
        settings.loginType = LoginType.LOGIN_TYPE_ROOM
    }

    @After
    fun tearDown() {
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    /** Alpha, Beta, Delta (pinned), Gamma (hidden) and Epsilon. */
    private fun categories() = runBlocking {
        // Five categories are added in this order. The list is then reloaded to obtain their ids.
        for (name in listOf("Alpha", "Beta", "Delta", "Gamma", "Epsilon")) repository.addCategory(name)
        val all = repository.getCategoryList()
        // apply changes the loaded Gamma object, and updateCategory writes it back with hide set.
        repository.updateCategory(all.first { it.name == "Gamma" }.apply { hide = true })
        // Pins only Delta. The set of one id replaces any earlier pin list.
        settings.setPinList(setOf(all.first { it.name == "Delta" }.id))
    }

    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * Measured and laid out at exactly 1080 by 8000 pixels so the RecyclerView binds its children
     * without an attached window. The height leaves room for every row these tests create.
     */
    private fun MainActivity.rows(): List<View> {
        val list = supportFragmentManager.findFragmentById(R.id.frameLayout_container)!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // Only children that contain a title view count as category rows. Any other child is
        // dropped.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.textView_title) != null }
    }

    /** The category names shown, without their link counts. */
    private fun MainActivity.names() =
        rows().map { it.findViewById<TextView>(R.id.textView_title)!!.text.toString().substringBefore(" (") }

    private fun MainActivity.menu(id: Int) {
        shadowOf(this).clickMenuItem(id)
        idleUntil { false } // lets the reload it starts finish
    }

    private fun MainActivity.tap(name: String) {
        // Matched with startsWith because each title carries a " (count)" suffix. The first row
        // whose title begins with the given name wins.
        rows().first { it.findViewById<TextView>(R.id.textView_title)!!.text.startsWith(name) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theListShowsVisibleCategoriesSortedAsChosenPinnedFirst() {
        categories()
        val main = startMain()
        main.menu(R.id.item_sortCategoryByName)
        // Gamma is absent because it is hidden. Delta comes first because it is pinned, even
        // though a name order would place it elsewhere. The rest follow in descending name order:
        // Epsilon, Beta, Alpha.
        assertEquals(listOf("Delta", "Epsilon", "Beta", "Alpha"), main.names())
    }

    @Test
    fun sortByNameTwiceFlipsTheOrder() {
        runBlocking { for (name in listOf("Beta", "Alpha", "Gamma")) repository.addCategory(name) }
        val main = startMain()
        main.menu(R.id.item_sortCategoryByName)
        val first = main.names()
        main.menu(R.id.item_sortCategoryByName)
        // The three categories were inserted as Beta, Alpha, Gamma. The first name sort gives
        // Gamma, Beta, Alpha, and the second press must give the exact reverse.
        assertEquals(listOf("Gamma", "Beta", "Alpha"), first)
        assertEquals(first.reversed(), main.names())
    }

    /** The ids of the categories opened since the last call. */
    private fun opened() = generateSequence { shadowOf(app).nextStartedActivity }
        .filter { it.component?.className == BookmarkActivity::class.java.name }.map { it.getStringExtra("categoryId") }.toList()

    @Test
    fun aTapOpensTheCategoryAndALockedOneAsksForItsPasswordFirst() {
        runBlocking {
            for (name in listOf("Open", "Locked")) repository.addCategory(name)
            // The lock is stored as PasswordClickListener.hash("secret"), so the dialog's check
            // uses the same function.
            repository.updateCategory(repository.getCategoryByName("Locked").apply { hash = PasswordClickListener.hash("secret") })
        }
        val main = startMain()
        // Waits until both rows have loaded before tapping.
        idleUntil { main.names().size == 2 }

        main.tap("Open")
        assertEquals(listOf(runBlocking { repository.getCategoryByName("Open").id }), opened())

        main.tap("Locked")
        // A locked category opens nothing at first. Instead, a single PasswordDialog appears.
        assertEquals(emptyList<String>(), opened())
        val password = main.supportFragmentManager.fragments.filterIsInstance<PasswordDialog>().single().requireView()
        password.findViewById<EditText>(R.id.editText_password)!!.setText("wrong")
        password.findViewById<Button>(R.id.button_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        // A wrong password shows a toast and still opens nothing.
        assertEquals(emptyList<String>(), opened())

        password.findViewById<EditText>(R.id.editText_password)!!.setText("secret")
        password.findViewById<Button>(R.id.button_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The right password opens exactly the locked category.
        assertEquals(listOf(runBlocking { repository.getCategoryByName("Locked").id }), opened())
    }

    /** The add-folder sheet's compose content: types [name] (when given) and presses OK. */
    private fun AddFolderSheet.typeAndOk(name: String?) {
        // The sheet's Compose content lives in the first child of its root view.
        val compose = (requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // true requests the merged semantics tree.
        val nodes: List<SemanticsNode> = compose.semanticsOwner.getAllSemanticsNodes(true)
        // The first node that accepts SetText is the name field. When name is null, typing is
        // skipped so the empty case can be tested.
        if (name != null) nodes.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(name))
        shadowOf(Looper.getMainLooper()).idle()
        // The last clickable node in the merged tree is taken as the OK button.
        compose.semanticsOwner.getAllSemanticsNodes(true).filter { SemanticsActions.OnClick in it.config }
            .last().config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addingAFolderRefusesAnEmptyAndADuplicateName() {
        runBlocking { repository.addCategory("Travel") }
        val main = startMain()
        idleUntil { main.names().size == 1 }
        main.findViewById<View>(R.id.fab_addCategory)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<AddFolderSheet>().single()

        // Pressing OK with nothing typed is refused with the empty-name toast.
        sheet.typeAndOk(null)
        assertEquals(app.getString(R.string.the_name_not_be_empty), ShadowToast.getTextOfLatestToast())
        // "Travel" already exists, so it is refused as a duplicate.
        sheet.typeAndOk("Travel")
        assertEquals(app.getString(R.string.folder_with_same_name_error), ShadowToast.getTextOfLatestToast())
        // The sheet stays open after both refusals, so the same instance is reused for the valid
        // name.
        sheet.typeAndOk("Books")
        idleUntil { main.names().size == 2 }
        assertEquals(setOf("Travel", "Books"), main.names().toSet())
    }

    @Test
    fun theAddFolderSheetClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.get().findViewById<View>(R.id.fab_addCategory)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate() destroys the activity and builds a new one. The sheet must not come back with
        // it.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is AddFolderSheet })
    }

    @Test
    fun theSampleLinksAppearOnAnEmptyList() {
        val main = startMain()
        (main.supportFragmentManager.findFragmentById(R.id.frameLayout_container) as HomeFragment).binding!!
            .includeSearchableScreen.emptyText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().single().requireView()
            .findViewById<Button>(R.id.button_ok)!!.performClick()
        idleUntil { main.names().size == 2 }
        // The samples create exactly two categories.
        assertEquals(setOf("Travel", "Personal Growth"), main.names().toSet())
        // Each sample row's title ends with ")", which shows a link count is displayed.
        assertTrue(main.rows().all { it.findViewById<TextView>(R.id.textView_title)!!.text.endsWith(")") })
    }

    @Test
    fun aCopiedAddressIsOfferedOnceSavedAndItsCategoryOpened() {
        runBlocking { repository.addCategory("Travel") }
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("url", "https://copied.example/page"))
        val main = startMain()
        idleUntil { main.supportFragmentManager.fragments.any { it is QuickAddSheet } }
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<QuickAddSheet>().single()
        val compose = (sheet.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // The last clickable node of the sheet is its quick-add button.
        compose.semanticsOwner.getAllSemanticsNodes(true).filter { SemanticsActions.OnClick in it.config }
            .last().config[SemanticsActions.OnClick].action!!() // quick add

        val started = mutableListOf<String?>()
        // opened() drains the started intents, so the results of each poll are kept in started.
        idleUntil { started.addAll(opened()); started.isNotEmpty() }
        val link = runBlocking { repository.getLinkList() }.single()
        assertEquals("https://copied.example/page", link.value)
        assertEquals(listOf(link.categoryId), started)
        // The same address is not offered again.
        val again = startMain()
        idleUntil { again.names().isNotEmpty() }
        assertTrue(again.supportFragmentManager.fragments.none { it is QuickAddSheet })
    }

    /** Travel with Scotland and Italy, Books with Dune. */
    private fun linksInTwoCategories() = runBlocking {
        for (name in listOf("Travel", "Books")) repository.addCategory(name)
        for ((category, name) in listOf("Travel" to "Scotland", "Travel" to "Italy", "Books" to "Dune")) {
            repository.addLink(repository.getCategoryByName(category).id, "", "", false, "", name, "", HashMap(), 0f, "https://$name.example")
            Thread.sleep(5)
        }
    }

    /** Answers the home tab's document picker for [request] with a document [uri]. */
    private fun MainActivity.pick(request: Int, uri: Uri) {
        // Stands in for the system document picker by calling the fragment's result handler with
        // the chosen uri.
        val home = supportFragmentManager.findFragmentById(R.id.frameLayout_container) as HomeFragment
        @Suppress("DEPRECATION")
        home.onActivityResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** The home tab showing the links of two categories, and the document at [uri] that an export writes. */
    private fun startWithExportDocument(uri: Uri): Pair<MainActivity, ByteArrayOutputStream> {
        linksInTwoCategories()
        val main = startMain()
        idleUntil { main.names().size == 2 }
        val file = ByteArrayOutputStream()
        // Whatever the app writes to this uri through the content resolver lands in file.
        shadowOf(app.contentResolver).registerOutputStream(uri, file)
        return main to file
    }

    @Test
    fun theExcelExportWritesOneSheetPerCategoryWithItsLinks() {
        val uri = Uri.parse("content://documents/links.xls")
        val (main, file) = startWithExportDocument(uri)

        // Request code 1 asks for the Excel export. The test waits for its success toast.
        main.pick(1, uri)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.excel_success) }

        val workbook = Workbook.getWorkbook(ByteArrayInputStream(file.toByteArray()))
        // The workbook has one sheet per category, named and ordered as the repository lists them.
        assertEquals(runBlocking { repository.getCategoryList() }.map { it.name }, workbook.sheetNames.toList())
        val travel = workbook.getSheet("Travel")
        // jxl's getCell takes column then row. Row 0 is skipped, and rows 1 and 2 of column 0 hold
        // Travel's urls. A set is used because their order is not fixed.
        assertEquals(setOf("https://Scotland.example", "https://Italy.example"), setOf(travel.getCell(0, 1).contents, travel.getCell(0, 2).contents))
        assertEquals("Travel", travel.getCell(2, 1).contents)
        // Column 2 holds the category name. The cell under the two links is empty, so no extra
        // rows were written.
        assertEquals("", travel.getCell(0, 3).contents)
        // Column 1 holds the link name, as Books shows with Dune.
        assertEquals(listOf("https://Dune.example", "Dune"), listOf(workbook.getSheet("Books").getCell(0, 1).contents, workbook.getSheet("Books").getCell(1, 1).contents))
    }

    @Test
    fun theHtmlExportIsABookmarksFileThatAnEmptyStoreImports() {
        val uri = Uri.parse("content://documents/links.html")
        val (main, file) = startWithExportDocument(uri)
        // Request code 2 writes the HTML export. The file is read right after the call returns.
        main.pick(2, uri)
        val html = file.toString()
        assertTrue(html.startsWith("<!DOCTYPE NETSCAPE-Bookmark-file-1>"))
        assertTrue(html.contains(">Books</H3>") && html.contains("<A HREF=\"https://Dune.example\""))

        // Room rejects clearAllTables on the main thread, so the tables are cleared on a separate
        // thread that the test joins.
        Thread { LinkStoreDatabase.INSTANCE!!.clearAllTables() }.apply { start() }.join()
        online(true)
        val empty = startMain()
        // The exported bytes are registered again, this time as input for the same uri.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(file.toByteArray()))
        // Request code 3 imports the HTML file. A confirmation dialog has to be accepted before
        // the links are stored.
        empty.pick(3, uri)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.button_ok) != null }
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_ok)!!.performClick()
        // Waits for all three exported links to be stored again.
        idleUntil { runBlocking { repository.getLinkList() }.size == 3 }

        val categories = runBlocking { repository.getCategoryList() }
        assertEquals(setOf("Travel", "Books"), categories.map { it.name }.toSet())
        assertEquals(setOf("Scotland" to "Travel", "Italy" to "Travel", "Dune" to "Books"),
            runBlocking { repository.getLinkList() }.map { link -> link.name to categories.first { it.id == link.categoryId }.name }.toSet())
    }

    @Test
    fun offlineTheHtmlImportAsksToCheckTheConnection() {
        online(false)
        val main = startMain()
        val uri = Uri.parse("content://documents/links.html")
        // A minimal bookmarks file with one link. Offline, the import must show the connection
        // toast and store nothing.
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream("<DL><DT><A HREF=\"https://a.example\">A</A></DL>".toByteArray()))
        main.pick(3, uri)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.check_your_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { repository.getLinkList() }.isEmpty())
    }
}
