/*
 * Follows the start chain. On a first start, RootActivity stores the language taken from the
 * device locale and opens IntroActivity. The intro's Next button pages through three slides, and
 * on the last one it opens LoginActivity and writes firstTime as false. Any later start forwards
 * the action and extras straight to LoginActivity. The test reads and writes the same values
 * through the "settings" preferences file. Because the SettingsStore singleton is reset before
 * each test, every new Application gets a fresh store.
 */
package com.lordemex.linkstore.root

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import app.settings2.Language
import app.settings2.Theme
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.intro.IntroActivity
import com.lordemex.linkstore.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    /**
     * A getter, so it fetches the store again after the reset, for the current Application.
     */
    private val settings get() = SettingsStore.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun forgetSettingsOfEarlierTests() {
        // The store is kept for the process; each test has a new Application.
        SettingsStore.instance = null
    }

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Test
    fun firstStartStoresSystemLanguageAndOpensIntro() {
        // The preferences are cleared each round, so RootActivity treats both builds as a first
        // start and takes the language from the qualifier set just before.
        for ((qualifier, language) in listOf("de-rDE" to Language.GERMAN, "en-rUS" to Language.ENGLISH)) {
            prefs().edit().clear().commit()
            RuntimeEnvironment.setQualifiers(qualifier)

            val root = Robolectric.buildActivity(RootActivity::class.java).setup().get()

            assertEquals(language, settings.getLanguage())
            // nextStartedActivity reports the intent RootActivity started. Only its target class
            // is compared.
            assertEquals(IntroActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
            assert(root.isFinishing)
        }
    }

    @Test
    fun introShowsThreeSlidesAndDoneOpensLogin() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // single() fails unless the intro holds exactly one ViewPager.
        val pager = findAll(intro.window.decorView, ViewPager::class.java).single()
        assertEquals(3, pager.adapter!!.count)

        // The button is found by its English text, which the default test locale gives.
        val next = findAll(intro.window.decorView, Button::class.java).single { it.text == "Next" }
        // Two presses reach the last slide, at index 2. No activity has started yet at that point.
        next.performClick()
        next.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(intro).nextStartedActivity)
        assertEquals(2, pager.currentItem)

        next.performClick() // now "Done"
        assertEquals(LoginActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        // The default is true, so reading false proves the intro wrote the flag.
        assertFalse(prefs().getBoolean("firstTime", true))
        assert(intro.isFinishing)
    }

    @Test
    fun secondStartGoesToLoginWithActionAndExtras() {
        // With firstTime false, RootActivity skips the intro.
        settings.putBoolean("firstTime", false)
        val intent = Intent(RuntimeEnvironment.getApplication(), RootActivity::class.java)
            .setAction("openLinkFromOutside").putExtra("linkId", "42")

        val root = Robolectric.buildActivity(RootActivity::class.java, intent).setup().get()

        val started = shadowOf(root).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals("openLinkFromOutside", started.action)
        assertEquals("42", started.getStringExtra("linkId"))
        assert(root.isFinishing)
    }

    @Test
    fun screensTakeStoredThemeAndLanguage() {
        // The language is stored as the enum's index, not its name.
        settings.putInt("language", Language.GERMAN.index)
        settings.setAppTheme(Theme.DARK)

        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        assertEquals("de", intro.resources.configuration.locales[0].language)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("de", login.resources.configuration.locales[0].language)
        val value = TypedValue()
        // The theme's colorPrimary must resolve to darkPrimary, which shows that the stored DARK
        // theme was applied before the layout was built.
        login.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        assertEquals(login.getColor(R.color.darkPrimary), value.data)
        assertEquals(Theme.DARK, login.getAppTheme())
    }

    /**
     * Walks the view tree depth-first and includes the start view itself, so results come in
     * pre-order.
     */
    private fun <T> findAll(view: android.view.View, type: Class<T>): List<T> {
        val found = mutableListOf<T>()
        if (type.isInstance(view)) found.add(type.cast(view)!!)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) found.addAll(findAll(view.getChildAt(i), type))
        return found
    }
}
