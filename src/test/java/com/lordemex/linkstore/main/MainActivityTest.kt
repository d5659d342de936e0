/*
 * Drives MainActivity under Robolectric for a local user: the bottom tabs, the drawer items, the
 * intents that open a link or a tab from outside, the upsell and the rating prompt. Every test
 * starts the activity through startMain, which runs the full lifecycle and then idles the main
 * looper so posted work lands before the checks. Started activities are read from Robolectric's
 * queue, and each read empties it, so started() both lists and clears it. Tests drain the queue
 * before a step whose launches they want to see alone. localUser resets the process-wide stores
 * before each test, and tearDown closes and clears the shared database so the next test opens a
 * fresh one.
 */
package com.lordemex.linkstore.main

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import app.dialog.PremiumDialog
import app.fragments.FavoritesFragment
import app.fragments.SearchFragment
import app.fragments.SettingsFragment
import app.fragments.TimelineFragment
import app.linkstore.home.HomeFragment
import app.prompt2.RatingPromptStore
import app.prompt2.getRatingPromptStore
import app.repository.CommonRepository
import app.repository.getLinkList
import com.dramevo.rating.ui.dialog.DialogRatingPromptActivity
import com.google.android.material.navigation.NavigationView
import com.lordemex.linkstore.R
import com.lordemex.linkstore.about.AboutActivity
import com.lordemex.linkstore.common.activity.LinkViewActivity
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase
import com.lordemex.linkstore.help.HelpActivity
import com.lordemex.linkstore.market.MarketActivity
import com.lordemex.linkstore.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import model.LoginType
import nl.joery.animatedbottombar.AnimatedBottomBar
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings get() = SettingsStore.getInstance(app)

    @Before
    fun localUser() {
        // The stores are kept for the process; each test has a new Application.
        SettingsStore.instance = null
        RatingPromptStore.instance = null
        // These are written through the getter, so they go to the store created after the reset
        // above and not to one left from an earlier test.
        settings.putBoolean("firstTime", false)
        settings.loginType = LoginType.LOGIN_TYPE_ROOM
    }

    @After
    fun tearDown() {
        // Closed and cleared so the next test's repository builds a database on its own
        // Application instead of reusing this one.
        LinkStoreDatabase.INSTANCE?.close()
        LinkStoreDatabase.INSTANCE = null
    }

    private fun startMain(intent: Intent? = null): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The activities started so far, by class name. */
    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * Returns the fragment now in the tab container, or null when none is attached; the tab tests
     * compare its class with the expected one.
     */
    private fun MainActivity.shownTab(): Fragment? = supportFragmentManager.findFragmentById(R.id.frameLayout_container)

    private fun MainActivity.bottomBar() = findViewById<AnimatedBottomBar>(R.id.animatedBottomBar)!!

    @Test
    fun theHomeTabShowsAndEachBottomTabOpensItsFragment() {
        val main = startMain()
        assertTrue(main.shownTab() is HomeFragment)

        // Visits every tab and ends on home, so home is also checked after leaving it. The looper
        // is idled after each switch so any posted fragment change has run before the check.
        mapOf(
            R.id.navigation_favorite to FavoritesFragment::class.java,
            R.id.navigation_notification to SettingsFragment::class.java,
            R.id.navigation_timeline to TimelineFragment::class.java,
            R.id.navigation_search to SearchFragment::class.java,
            R.id.navigation_home to HomeFragment::class.java
        ).forEach { (tab, fragment) ->
            main.bottomBar().selectTabById(tab, false)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(fragment, main.shownTab()!!.javaClass)
        }
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        val main = startMain()
        // Empties the queue of activities started while main came up. On a first start the upsell
        // launches MarketActivity (see the upsell test below), which would otherwise be read as
        // the first drawer item's screen.
        started()
        val menu = main.findViewById<NavigationView>(R.id.navigationView)!!.menu

        mapOf(
            R.id.item_about to AboutActivity::class.java.name,
            R.id.item_help to HelpActivity::class.java.name,
            R.id.item_market to MarketActivity::class.java.name,
            R.id.item_settings to SettingsActivity::class.java.name
        ).forEach { (item, screen) ->
            main.onNavigationItemSelected(menu.findItem(item))
            // Each read pops one started activity, so each item must start exactly one; an extra
            // launch would be read by the next item's check.
            assertEquals(screen, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // The privacy policy item is checked apart from the map, by its ACTION_VIEW action rather
        // than by a class name.
        main.onNavigationItemSelected(menu.findItem(R.id.item_privacyPolicy))
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun openLinkFromOutsideOpensThatLinksScreen() {
        // The link is stored before main starts so its id can go into the intent; single() fails
        // unless the fresh database holds exactly that one link.
        val linkId = runBlocking {
            val repository = CommonRepository(app, false)
            repository.addCategory("Travel")
            repository.addLink(repository.getCategoryByName("Travel").id, "", "", false, "", "Scotland", "",
                HashMap(), 0f, "https://scotland.example")
            repository.getLinkList().single().id
        }

        // The action name and extra key are the same ones the reminder notification's tap intent
        // carries in BackgroundWorkTest.
        startMain(Intent(app, MainActivity::class.java).setAction("openLinkFromOutside")
            .putExtra("openLinkFromOutsideLinkId", linkId))

        var opened: Intent? = null
        // Polls up to 300 rounds, idling the looper and sleeping 10 ms each time, which allows
        // about 3 s of sleep for work done off the main looper before LinkViewActivity starts.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            opened = started().firstOrNull { it.component?.className == LinkViewActivity::class.java.name }
            if (opened != null) break
            Thread.sleep(10)
        }
        // opened!! fails the test if no LinkViewActivity was started within the polls.
        assertEquals(linkId, opened!!.getStringExtra("linkId"))
    }

    @Test
    fun widgetActionsSelectTheirTabs() {
        // Both the bar's selected tab and the shown fragment are checked, so a bar that moves
        // without the fragment changing, or the reverse, fails.
        val favorites = startMain(Intent(app, MainActivity::class.java).setAction("openFavoritesFromWidget"))
        assertEquals(R.id.navigation_favorite, favorites.bottomBar().selectedTab!!.id)
        assertTrue(favorites.shownTab() is FavoritesFragment)

        val reminders = startMain(Intent(app, MainActivity::class.java).setAction("openNotificationFromWidget"))
        assertEquals(R.id.navigation_notification, reminders.bottomBar().selectedTab!!.id)
        assertTrue(reminders.shownTab() is SettingsFragment)
    }

    @Test
    fun theUpsellShowsTheMarketThenTheDialogAtMostOnceADay() {
        // The three starts share the stores. The first start launches the market screen, the
        // second shows PremiumDialog instead, and the third shows neither.
        startMain()
        assertTrue(started().any { it.component?.className == MarketActivity::class.java.name })

        val second = startMain()
        assertTrue(second.supportFragmentManager.fragments.any { it is PremiumDialog })

        val third = startMain()
        assertFalse(third.supportFragmentManager.fragments.any { it is PremiumDialog })
        // The queue was last drained after the first start, so this check covers launches from
        // both the second and the third start.
        assertFalse(started().any { it.component?.className == MarketActivity::class.java.name })
    }

    @Test
    fun aDueRatingPromptStartsTheRatingCard() {
        // The due time is set 1000 ms in the past, so the prompt is already due at start; commit()
        // writes synchronously before startMain reads the store.
        getRatingPromptStore(app).preferences.edit()
            .putLong("rating-prompt-should-show-at-timestamp", System.currentTimeMillis() - 1000).commit()

        startMain()

        assertTrue(started().any { it.component?.className == DialogRatingPromptActivity::class.java.name })
    }
}
