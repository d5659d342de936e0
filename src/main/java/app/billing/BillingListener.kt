/*
 * Receives Play Billing callbacks, keeps merged purchases and product details, and turns owned
 * product IDs into stored premium flags. Product details come in through onProductDetailsResponse,
 * are merged by product ID under one mutex, and are passed to the product detail listeners on the
 * main thread. Purchase lists for one product type come in through queryPurchasesAsync, which
 * picks the subscription path or the in-app path. Each path acknowledges its purchases through the
 * BillingManager, adds them to the shared purchase list under a second mutex, writes its flags to
 * storage and notifies the purchase listeners on the main thread.
 */
package app.billing

import android.content.Context
import app.viewmodel.PremiumViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BillingListener(
    context: Context,
    private val purchaseHandler: BillingManager,
    private val preferences: PremiumViewModel = PremiumViewModel(context)
) : PurchasesUpdatedListener, ProductDetailsResponseListener {

    val purchaseListeners: MutableList<(List<Purchase>) -> Unit> = mutableListOf()
    /**
     * Returns the same list object as purchaseListeners, so adding a listener through either name
     * adds it to both.
     */
    val listeners get() = purchaseListeners
    val productDetailsListeners: MutableList<(List<ProductDetails>) -> Unit> = mutableListOf()
    /**
     * Holds purchases from both the subscription path and the in-app path, so listeners get a
     * mixed list. It only grows and is guarded by purchaseMutex.
     */
    private val purchases: MutableList<Purchase> = mutableListOf()

    private val productDetails2: MutableList<ProductDetails> = mutableListOf()
    private val purchaseMutex = Mutex()
    private val productDetailsMutex = Mutex()

    /**
     * The purchaseList argument is ignored. An OK result only asks purchaseHandler to query
     * purchases again, and any other code is dropped.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchaseHandler.queryPurchases()
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            CoroutineScope(Dispatchers.Default).launch {
                productDetailsMutex.withLock {
                    // distinctBy keeps the first entry for each productId, so already stored
                    // details win. For example, stored A1 plus new A2 and B gives A1 and B.
                    val temporaryList = (productDetails2 + productDetailsList).distinctBy { it.productId }
                    productDetails2.clear()
                    productDetails2.addAll(temporaryList)

                    // Listeners get the merged list on the main thread in a separate coroutine, so
                    // they may run after the lock has been released.
                    CoroutineScope(Dispatchers.Main).launch {
                        productDetailsListeners.forEach { listener -> listener(temporaryList) }
                    }
                }
            }
        }
    }

    /**
     * The owned purchases of one product type: they set the premium flags of that type, all
     * false when there are none.
     */
    fun queryPurchasesAsync(billingResult: BillingResult, purchaseList: List<Purchase>, productType: String) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            CoroutineScope(Dispatchers.Default).launch {
                // Any type other than SUBS, including unknown strings, goes to the in-app path.
                if (productType == BillingClient.ProductType.SUBS) onPurchasesHistoryRestoreSubs(purchaseList)
                else onPurchasesHistoryRestoreInApp(purchaseList)
            }
        }
    }

    suspend fun onPurchasesHistoryRestoreInApp(restoredPurchases: List<Purchase>) {
        purchaseMutex.withLock {
            restoredPurchases.forEach { purchase ->
                purchaseHandler.acknowledgePurchase(purchase)
            }
            // Repeated purchases are not removed here, but after filtering to PURCHASED, the
            // product IDs are deduplicated. Because flags are computed from the whole accumulated
            // list, a flag set to true stays true: a first call with the premium product and a
            // second empty call both give premium true.
            val temporaryList = purchases + restoredPurchases
            purchases.clear()
            purchases.addAll(temporaryList)

            val products: MutableList<String> = mutableListOf()
            temporaryList
                .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { purchase -> products.addAll(purchase.products) }
            val productsDistinct = products.distinct()
            val premium = "lordemex.linkstore.premium" in productsDistinct
            val advertisement = "lordemex.linkstore.advertisement" in productsDistinct
            val notification = "lordemex.linkstore.notification" in productsDistinct
            val privacy = "lordemex.linkstore.privacy" in productsDistinct
            val theme = "lordemex.linkstore.theme" in productsDistinct
            val widget = "lordemex.linkstore.widget" in productsDistinct
            preferences.repository.storage.setBoolean("premiumPremium", premium)
            preferences.repository.storage.setBoolean("premiumAdvertisement", advertisement)
            preferences.repository.storage.setBoolean("premiumNotification", notification)
            preferences.repository.storage.setBoolean("premiumPrivacy", privacy)
            preferences.repository.storage.setBoolean("premiumTheme", theme)
            preferences.repository.storage.setBoolean("premiumWidget", widget)
            // Called while the lock is still held, but it only launches a main-thread coroutine,
            // so the lock is not held while listeners run.
            onPurchasesHistoryRestore(temporaryList)
        }
    }

    suspend fun onPurchasesHistoryRestoreSubs(restoredPurchases: List<Purchase>) {
        purchaseMutex.withLock {
            restoredPurchases.forEach { purchase ->
                purchaseHandler.acknowledgePurchase(purchase)
            }
            // Follows the same accumulation as the in-app path. Only the two subscription flags
            // are written here, so the in-app flags are left unchanged.
            val temporaryList = purchases + restoredPurchases
            purchases.clear()
            purchases.addAll(temporaryList)

            val products: MutableList<String> = mutableListOf()
            temporaryList
                .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { purchase -> products.addAll(purchase.products) }
            val productsDistinct = products.distinct()
            val subscriptionMonthly = "lordemex.linkstore.subscription.monthly" in productsDistinct
            val subscriptionYearly = "lordemex.linkstore.subscription.yearly" in productsDistinct
            preferences.repository.storage.setBoolean("subscriptionMonthly", subscriptionMonthly)
            preferences.repository.storage.setBoolean("subscriptionYearly", subscriptionYearly)
            onPurchasesHistoryRestore(temporaryList)
        }
    }

    fun onPurchasesHistoryRestore(purchaseList: List<Purchase>) {
        CoroutineScope(Dispatchers.Main).launch {
            purchaseListeners.forEach { listener -> listener(purchaseList) }
        }
    }

    companion object {
        /**
         * A shared slot for one listener that is not set in this class. It is null until other
         * code assigns it.
         */
        var instance: BillingListener? = null
    }
}
