/*
 * Tests the screens opened from MainActivity's drawer: the settings screen's language, theme, link
 * opening, sign-out and account deletion, plus the about and help screens. fromDrawer starts
 * MainActivity, selects the item, checks the started intent's class and builds the target from
 * that intent, returning its controller so a test can recreate it. The sign-in tests build a
 * Google account and sign it in to Firebase Auth, then report Google's client callbacks by hand
 * before waiting for the app to restart at RootActivity. Each test starts from a reset settings
 * store on a local login and ends with the database closed and Firebase signed out.
 */
package com.lordemex.linkstore.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.ExpandableListView
import app.dialog.ConfirmationDialog
import app.dialog.PremiumDialog
import app.repository.CommonRepository
import app.repository.getLinkList
import app.settings2.Language
import app.settings2.Theme
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import com.lordemex.linkstore.R
import com.lordemex.linkstore.about.AboutActivity
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.help.HelpActivity
import com.lordemex.linkstore.idleUntil
import com.lordemex.linkstore.login.LoginActivity
import com.lordemex.linkstore.main.MainActivity
import com.lordemex.linkstore.online
import com.lordemex.linkstore.root.RootActivity
import kotlinx.coroutines.runBlocking
import model.LoginType
import app.callbacks.ActionDispatcher
import app.settings.SignInCallback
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.util.Base64
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings get() = SettingsStore.getInstance(app)

    @Before
    fun localUser() {
        // The settings store is kept for the process; each test has a new Application.
        SettingsStore.instance = null
        settings.putBoolean("firstTime", false)
        settings.loginType = LoginType.LOGIN_TYPE_ROOM
    }

    @After
    fun tearDown() {
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
        // FirebaseAuth.getInstance() is process-wide, so signing out here keeps a signed-in user
        // from carrying into the next test.
        FirebaseAuth.getInstance().signOut()
    }

    /** Opens the drawer item's screen from the main screen. */
    private fun <T : Activity> fromDrawer(itemId: Int, type: Class<T>): ActivityController<T> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.navigationView)!!.menu.findItem(itemId))
        val intent = shadowOf(main).nextStartedActivity
        // Fails early if the drawer item started some other screen.
        assertEquals(type.name, intent.component!!.className)
        // setup() runs create, start and resume; the controller is returned instead of the
        // activity so tests can recreate it.
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun settingsScreen() = fromDrawer(R.id.item_settings, SettingsActivity::class.java)

    private fun chooseInDialog(row: Int, choice: Int, screen: SettingsActivity) {
        screen.findViewById<View>(row)!!.performClick()
        // The dialog opened by the row click is taken as the latest one, and choice must be a view
        // id inside it.
        ShadowDialog.getLatestDialog().findViewById<View>(choice)!!.performClick()
    }

    @Test
    fun deutschIsStoredAndTheRecreatedScreenIsGerman() {
        val controller = settingsScreen()
        chooseInDialog(R.id.linearLayout_language, R.id.linearLayout_german, controller.get())
        // Recreating builds a new activity from the stored setting, and its configuration locale
        // must be de.
        controller.recreate()

        assertEquals(Language.GERMAN, settings.getLanguage())
        assertEquals("de", controller.get().resources.configuration.locales[0].language)
    }

    @Test
    fun theDarkThemeIsApplied() {
        val controller = settingsScreen()
        chooseInDialog(R.id.linearLayout_theme, R.id.textView_themeDark, controller.get())
        controller.recreate()

        val primary = TypedValue()
        // Resolves colorPrimary from the recreated activity's theme and compares it with the dark
        // palette's primary color.
        controller.get().theme.resolveAttribute(R.attr.colorPrimary, primary, true)
        assertEquals(Theme.DARK, settings.theme)
        assertEquals(app.getColor(R.color.darkPrimary), primary.data)
    }

    @Test
    fun aPremiumThemeAsksAUserWithoutPremiumToUpgrade() {
        val screen = settingsScreen().get()
        chooseInDialog(R.id.linearLayout_theme, R.id.linearLayout_themeDeadpool, screen)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(screen.supportFragmentManager.fragments.any { it is PremiumDialog })
        // The theme stays at the default while the premium dialog is shown instead.
        assertEquals(Theme.DEFAULT, settings.theme)
    }

    @Test
    fun openInAppOffOpensALinkInTheBrowser() {
        val screen = settingsScreen().get()
        // One click turns opening in the app off; the hint text confirms the switch's state before
        // a link is opened.
        screen.binding.switchDisableOpeningBookmarks.performClick()
        assertEquals(app.getString(R.string.open_bookmarks_in_linkstore_off), screen.binding.textViewSwitchHint.text.toString())

        val repository = CommonRepository(app, false)
        val link = runBlocking {
            repository.addCategory("Travel")
            val category = repository.getCategoryByName("Travel")
            repository.addLink(category.id, "", "", false, "", "Scotland", "", HashMap(), 0f, "https://scotland.example")
            repository.getLinkList().single()
        }
        val bookmarks = Robolectric.buildActivity(BookmarkActivity::class.java,
            Intent(app, BookmarkActivity::class.java).putExtra("categoryId", link.categoryId)).setup().get()
        // Opened through the bookmark screen's link actions, which must start ACTION_VIEW on the
        // link's URL rather than an in-app screen.
        bookmarks.linkActions.openLink(link)

        val opened = shadowOf(bookmarks).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://scotland.example"), opened.data)
    }

    /** A Google account signed in through the Firebase Auth stand-in and kept as Google's last account. */
    private fun signedInWithGoogle() {
        // Three base64url parts without padding, joined by dots: an empty JSON header, a claims
        // object and an empty signature. The sub claim matches the account id passed below.
        val token = listOf("{}", "{\"sub\":\"account-a\",\"name\":\"Ada\",\"email\":\"ada@mail.example\"}", "")
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        val account = GoogleSignInAccount.zaa("account-a", token, "ada@mail.example", "Ada", null, null, null,
            Long.MAX_VALUE / 1000, "account-a", HashSet())
        // Kept as Google's sign-in screen keeps it: in its store and in the client's in-memory copy,
        // which outlives each test's Application.
        com.google.android.gms.auth.api.signin.internal.zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        // Signs in to Firebase Auth with the same token as a Google credential, then waits for the
        // current user to appear.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        idleUntil { FirebaseAuth.getInstance().currentUser != null }
        // The app's own settings are then set as after a Firestore sign-in: the login type, the
        // Firebase uid and the current time as the sign-in time.
        settings.loginType = LoginType.LOGIN_TYPE_FIRESTORE
        settings.putString("firebaseUserUid", FirebaseAuth.getInstance().currentUser!!.uid)
        settings.putLong("lastSignInTime", Date().time)
    }

    @Test
    fun signOutReturnsToTheStartAndTheNextStartShowsTheLoginOptions() {
        signedInWithGoogle()
        val screen = settingsScreen().get()
        screen.binding.linearLayoutSignOut.performClick()
        // Google's client reports the sign-out as done, as Play services would on a device.
        ActionDispatcher(screen).onSuccess(null)
        var next: Intent? = null
        // Captures the first activity the app starts after sign-out: also stores it in next, and
        // the check succeeds once it is non-null.
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }

        assertEquals(RootActivity::class.java.name, next!!.component!!.className)
        assertEquals(LoginType.LOGIN_TYPE_NOTHING, settings.loginType)
        // Starting RootActivity with that intent is what launches LoginActivity, which is read
        // from the queue next; its login options must be visible.
        Robolectric.buildActivity(RootActivity::class.java, next).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.linearLayout_login)!!.visibility)
    }

    @Test
    fun deletingTheAccountEmptiesItsDataAndSignsOut() {
        signedInWithGoogle()
        // A category is stored so there is data for the deletion to remove.
        runBlocking { CommonRepository(app, false).addCategory("Travel") }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        online(true)
        val screen = settingsScreen().get()

        screen.binding.linearLayoutDeleteAccount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The delete row shows a ConfirmationDialog fragment; single() requires exactly one.
        val confirm = screen.supportFragmentManager.fragments.single { it is ConfirmationDialog }
        confirm.requireView().findViewById<View>(R.id.button_ok)!!.performClick()
        // Once the account's data is gone, Google's client reports the revoked access, as Play
        // services would on a device.
        idleUntil { FirebaseFirestore.getInstance().collection(uid).get(Source.SERVER).let { it.isComplete && it.result.documents.isEmpty() } }
        SignInCallback(screen.settingsHelper, 1).onSuccess(null)
        var next: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }

        assertEquals(RootActivity::class.java.name, next!!.component!!.className)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(LoginType.LOGIN_TYPE_NOTHING, settings.loginType)
        // A second server read after the restart confirms the collection stays empty.
        val stored = FirebaseFirestore.getInstance().collection(uid).get(Source.SERVER)
        idleUntil { stored.isComplete }
        assertTrue(stored.result.documents.isEmpty())
    }

    @Test
    fun aboutShowsTheVersion() {
        val about = fromDrawer(R.id.item_about, AboutActivity::class.java).get()

        // The label is compared in full, with the app name and version together.
        assertEquals("Link Store 2.5.3", about.binding.version.text.toString())
    }

    @Test
    fun helpOpensOneAnswerAtATimeAndTheContactRowStartsAMailChooser() {
        val help = fromDrawer(R.id.item_help, HelpActivity::class.java).get()
        val list = help.findViewById<ExpandableListView>(R.id.expandableListView)!!
        // Expanding group 1 must collapse group 0, so only one answer is open at a time.
        list.expandGroup(0)
        list.expandGroup(1)
        assertFalse(list.isGroupExpanded(0))
        assertTrue(list.isGroupExpanded(1))

        help.findViewById<View>(R.id.linearLayout_sendMail)!!.performClick()
        // The contact row starts a chooser, and the intent it wraps must carry a mailto URI for
        // the support address.
        val chooser = shadowOf(help).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("mailto:support@mail.example"), mail.data)
    }
}
