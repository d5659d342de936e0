/*
 * Tests the market screen reached from the main drawer against PlayStore, which each test resets
 * and stocks with a monthly and a yearly subscription. openMarket starts MainActivity, selects the
 * market item, builds MarketActivity from the intent this starts and waits until the yearly price
 * is filled in. Purchase state is read back through a newly built PremiumViewModel, after waiting
 * for the billing answers to arrive.
 */
package com.lordemex.linkstore.market

import android.content.Intent
import app.billing.BillingListener
import app.billing.BillingManager
import app.viewmodel.PremiumViewModel
import com.android.billingclient.api.PlayStore
import com.google.android.material.navigation.NavigationView
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.idleUntil
import com.lordemex.linkstore.main.MainActivity
import model.LoginType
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

@RunWith(RobolectricTestRunner::class)
class MarketTest {
    private val app = RuntimeEnvironment.getApplication()
    private val monthly = "lordemex.linkstore.subscription.monthly"
    private val yearly = "lordemex.linkstore.subscription.yearly"

    @Before
    fun storeSellsBothPlans() {
        // The store, the billing manager and the settings are kept for the process; each test has a new Application.
        PlayStore.reset()
        BillingManager.instance = null
        BillingListener.instance = null
        SettingsStore.instance = null
        SettingsStore.getInstance(app).loginType = LoginType.LOGIN_TYPE_ROOM
        // Prices are in micros: 2_990_000 is 2.99 and 17_990_000 is 17.99 USD, the amounts the
        // first test expects to see formatted.
        PlayStore.sell(monthly, "subs", 2_990_000, "USD")
        PlayStore.sell(yearly, "subs", 17_990_000, "USD")
    }

    /** Runs the main looper until the check holds (billing answers come through background coroutines). */
    private fun openMarket(): MarketActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(R.id.navigationView)!!.menu.findItem(R.id.item_market))
        // The intent the drawer item started, so the market screen opens exactly as the drawer
        // opens it.
        val intent: Intent = shadowOf(main).nextStartedActivity
        val market = Robolectric.buildActivity(MarketActivity::class.java, intent).setup().get()
        // The in-app and the subscription details come in separately; the prices come with the latter.
        idleUntil { market.binding.textViewPriceYearly.text.toString() != "-" }
        return market
    }

    /**
     * Built anew on each call, so a poll never reuses a view model made before the store answered.
     */
    private fun premium() = PremiumViewModel(app)

    @Test
    fun marketFromTheDrawerClosesItsProgressAndShowsBothPlans() {
        val market = openMarket()

        assertNull(market.supportFragmentManager.findFragmentByTag("progress_dialog"))
        // The store formats its prices in the app's locale.
        val dollars = java.text.NumberFormat.getCurrencyInstance().apply { currency = java.util.Currency.getInstance("USD") }
        assertEquals(dollars.format(2.99), market.binding.textViewPriceMonthly.text.toString())
        assertEquals(dollars.format(17.99), market.binding.textViewPriceYearly.text.toString())
        // 17.99 / 12 = 1.499..., shown rounded as 1.5 per month. Twelve monthly payments cost 12 ×
        // 2.99 = 35.88, so the yearly 17.99 saves 1 − 17.99/35.88 ≈ 49.9%, shown as 50%.
        assertEquals("(USD1.5 / month)", market.binding.textViewPriceMonthlyOfYearly.text.toString())
        assertEquals("Save 50%", market.binding.textViewDiscount.text.toString())
    }

    @Test
    fun choosingTheYearlyPlanAndSelectStartsItsBillingFlow() {
        val market = openMarket()

        // Clicking monthly and then yearly before Select checks that the last chosen card decides
        // the plan and that choosing a card alone opens no flow.
        market.binding.cardViewSubscriptionMonthly.performClick()
        market.binding.cardViewSubscriptionYearly.performClick()
        market.binding.cardViewSelect.performClick()

        assertEquals(listOf(yearly), PlayStore.openFlows())
    }

    @Test
    fun withoutAPurchaseTheQueriedPurchasesCloseEveryPremiumCheck() {
        // A flag left from an earlier run is written false once the store answers with no purchase.
        SettingsStore.getInstance(app).putBoolean("subscriptionYearly", true)
        openMarket()
        idleUntil { !premium().isPremium() }

        assertFalse(premium().isPremium())
        assertFalse(premium().isWidgetPremium())
        // getBoolean's default here is true, so false means the value was written, not merely
        // absent.
        assertFalse(SettingsStore.getInstance(app).preferences.getBoolean("premiumNotification", true))
    }

    @Test
    fun buyingTheYearlyPlanOpensPremium() {
        val market = openMarket()
        // Select is clicked with no card touched, then PlayStore completes a yearly purchase; the
        // wait covers the purchase update reaching the app.
        market.binding.cardViewSelect.performClick()

        PlayStore.purchase(yearly)
        idleUntil { premium().isPremium() }

        assertTrue(premium().isPremium())
        assertTrue(premium().isWidgetPremium())
    }
}
