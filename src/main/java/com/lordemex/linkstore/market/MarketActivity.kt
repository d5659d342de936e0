/*
 * Shows the subscription market screen. It builds its view binding by hand, registers two
 * callbacks with a shared BillingManager while started, and fills the monthly and yearly price
 * cards when product details arrive. setupToolbar shows a progress dialog. hideContainer dismisses
 * that dialog and hides the container layout once prices are shown. The plan cards get
 * PlanClickListener instances carrying theme colors and an index, and the select card gets a
 * MarketPurchaseListener built from whichever product details were found. Listeners are added in
 * onStart and removed in onStop, so callbacks reach this screen only while it is started.
 */
package com.lordemex.linkstore.market

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.MarketBinding
import app.dialog.ProgressDialog
import bookmark.observer.ActionClickListener
import plan.PlanClickListener
import app.ui.linkitem.MarketPurchaseListener
import util.hide
import java.text.DecimalFormat
import kotlin.math.roundToInt

class MarketActivity(
) : BaseActivity(R.id.relativeLayout_market, true, R.id.toolbar_market, true) {

    /**
     * Set only in inflateView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MarketBinding
    /**
     * Starts at 1, the same index the yearly card passes to its PlanClickListener; exposed as a
     * plain field for Java callers.
     */
    @JvmField
    var selectedPlan = DEFAULT_SELECTION

    /**
     * Created on first use; it reuses the process-wide BillingManager.instance or creates it with
     * the application context, so the singleton holds no reference to this activity.
     */
    val billingManager by lazy {
        val context: Context = this
        if (BillingManager.instance == null) {
            BillingManager.instance = BillingManager(context.applicationContext)
        }
        BillingManager.instance!!
    }

    override fun setupToolbar() {
        title = getString(R.string.market)
        // The dialog stays up until hideContainer runs, which happens after product details are
        // received.
        ProgressDialog.show(this@MarketActivity)
    }

    override fun hideContainer() {
        ProgressDialog.dismiss(this@MarketActivity)

        binding.frameLayoutContainer.hide()
    }

    override fun inflateView(): View {
        val view = layoutInflater.inflate(R.layout.market, null, false)
        // Binds every required child view; the first one missing is reported by its ID
        var missingId = R.id.cardView_privacyPolicy
        // Each lookup first records its ID in missingId; a null result leaves the run block early,
        // so the throw below names exactly the view that failed.
        run {
            val cardViewPrivacyPolicy =
                ViewBindings.findChildViewById<CardView>(view, R.id.cardView_privacyPolicy) ?: return@run
            missingId = R.id.cardView_save
            val cardViewSave = ViewBindings.findChildViewById<CardView>(view, R.id.cardView_save) ?: return@run
            missingId = R.id.cardView_select
            val cardViewSelect = ViewBindings.findChildViewById<CardView>(view, R.id.cardView_select) ?: return@run
            missingId = R.id.cardView_subscriptionMonthly
            val cardViewSubscriptionMonthly =
                ViewBindings.findChildViewById<CardView>(view, R.id.cardView_subscriptionMonthly) ?: return@run
            missingId = R.id.cardView_subscriptionYearly
            val cardViewSubscriptionYearly =
                ViewBindings.findChildViewById<CardView>(view, R.id.cardView_subscriptionYearly) ?: return@run
            missingId = R.id.frameLayout_container
            val frameLayoutContainer =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.frameLayout_container) ?: return@run
            // The root is cast rather than looked up, so no ID is recorded for it; it is passed
            // twice, as the root and as the layout field.
            val relativeLayoutMarket = view as RelativeLayout
            missingId = R.id.textView_discount
            val textViewDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.textView_discount) ?: return@run
            missingId = R.id.textView_marketExplanation
            val textViewMarketExplanation =
                ViewBindings.findChildViewById<TextView>(view, R.id.textView_marketExplanation) ?: return@run
            missingId = R.id.textView_priceMonthly
            val textViewPriceMonthly =
                ViewBindings.findChildViewById<TextView>(view, R.id.textView_priceMonthly) ?: return@run
            missingId = R.id.textView_priceMonthlyOfYearly
            val textViewPriceMonthlyOfYearly =
                ViewBindings.findChildViewById<TextView>(view, R.id.textView_priceMonthlyOfYearly) ?: return@run
            missingId = R.id.textView_priceYearly
            val textViewPriceYearly =
                ViewBindings.findChildViewById<TextView>(view, R.id.textView_priceYearly) ?: return@run
            missingId = R.id.toolbar_market
            val toolbarMarket = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar_market) ?: return@run
            binding = MarketBinding(
                relativeLayoutMarket, cardViewPrivacyPolicy, cardViewSave, cardViewSelect,
                cardViewSubscriptionMonthly, cardViewSubscriptionYearly, frameLayoutContainer,
                relativeLayoutMarket, textViewDiscount, textViewMarketExplanation, textViewPriceMonthly,
                textViewPriceMonthlyOfYearly, textViewPriceYearly, toolbarMarket
            )
            return binding.root
        }
        // Reached only through an early return@run, never after a successful bind.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewReady() {

    }

    override fun setupClickListeners() {
        // Resolved with resolveRefs set to true, so data holds the final color value for the
        // selected and unselected states.
        val color = TypedValue()
        theme.resolveAttribute(R.attr.marketSelected, color, true)
        val selectedColor = color.data

        val colorStroke = TypedValue()
        theme.resolveAttribute(R.attr.marketUnselected, colorStroke, true)
        val unselectedColor = colorStroke.data

        // Index 0 marks the monthly plan and 1 the yearly plan; both listeners share the same two
        // colors.
        binding.cardViewSubscriptionMonthly.setOnClickListener(
            PlanClickListener(
                binding.cardViewSubscriptionMonthly, selectedColor, this, unselectedColor, 0
            )
        )
        binding.cardViewSubscriptionYearly.setOnClickListener(
            PlanClickListener(
                binding.cardViewSubscriptionYearly, selectedColor, this, unselectedColor, 1
            )
        )
        binding.cardViewPrivacyPolicy.setOnClickListener(
            ActionClickListener(
                this@MarketActivity
            )
        )
    }

    private val purchasesListener = object : (List<Purchase>) -> Unit {
        override fun invoke(purchases: List<Purchase>) {
            // Any purchase update rebuilds the card click listeners with freshly resolved colors.
            setupClickListeners()
        }
    }

    private val productDetailsListener = object : (List<ProductDetails>) -> Unit {
        override fun invoke(productDetails: List<ProductDetails>) {
            // A missing product gives null, which is carried through to the price lookups and the
            // purchase listener.
            val monthlyProductDetails =
                productDetails.firstOrNull { it.productId == "lordemex.linkstore.subscription.monthly" }
            val yearlyProductDetails =
                productDetails.firstOrNull { it.productId == "lordemex.linkstore.subscription.yearly" }

            // Only the first offer's first pricing phase is used; if any link is absent the price
            // stays null and its text view is left unchanged.
            val monthlyPrice = monthlyProductDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
            val yearlyPrice = yearlyProductDetails?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()

            monthlyPrice?.let {
                binding.textViewPriceMonthly.text = it.formattedPrice
            }
            yearlyPrice?.let {
                binding.textViewPriceYearly.text = it.formattedPrice

                // Monthly equivalent in micros; for example, 60,000,000 yearly gives 5,000,000.
                val yearlyCalculatedPrice = (it.priceAmountMicros / 12.0)
                val monthlyPriceCalculated = monthlyPrice?.priceAmountMicros

                // Micros are divided by 1,000,000 and shown with at most two decimals, so
                // 5,000,000 becomes 5, shown after the currency code and before the month string.
                val monthlyPriceYearlyFormatted = "(${it.priceCurrencyCode}${DecimalFormat("##.##").format(yearlyCalculatedPrice / 1000000)} / ${getString(R.string.month)})"
                binding.textViewPriceMonthlyOfYearly.text = monthlyPriceYearlyFormatted

                // Percentage saved by paying yearly instead of monthly
                val discountAmount =
                    if (monthlyPriceCalculated != null && monthlyPriceCalculated != 0L) {
                        (100 * (monthlyPriceCalculated - yearlyCalculatedPrice) / monthlyPriceCalculated).roundToInt().toString()
                    } else {
                        "0"
                    }
                // With a monthly price of 10,000,000 and a yearly per-month price of 5,000,000,
                // the result is 100 × 5,000,000 / 10,000,000 = 50. A missing or zero monthly price
                // gives 0 and avoids dividing by zero. A yearly price above twelve monthly
                // payments gives a negative figure.
                binding.textViewDiscount.text = getString(R.string.market_save_fifty_percent, discountAmount)
            }

            // Set even when one or both products are null, so MarketPurchaseListener receives
            // whatever was found.
            binding.cardViewSelect.setOnClickListener(
                MarketPurchaseListener(
                    this@MarketActivity, monthlyProductDetails, yearlyProductDetails
                )
            )

            // Ends the loading state begun in setupToolbar.
            hideContainer()
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are added before onConnectionReady is called, so anything it delivers through
        // these lists can reach this screen.
        billingManager.purchasesListener.purchaseListeners.add(purchasesListener)
        billingManager.purchasesListener.productDetailsListeners.add(productDetailsListener)
        billingManager.onConnectionReady()
    }

    override fun onStop() {
        super.onStop()
        // The manager is a shared singleton, so listeners left in it would keep referencing this
        // activity after it stops.
        billingManager.purchasesListener.purchaseListeners.remove(purchasesListener)
        billingManager.purchasesListener.productDetailsListeners.remove(productDetailsListener)
    }

    companion object {
        /**
         * Default plan index, matching the yearly card.
         */
        const val DEFAULT_SELECTION = 1
    }
}
