package app.billing

import android.content.Context

import app.base.BaseActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A utility class that manages PurchasesUpdatedListener, BillingClient.
 * Can be called from any activity or app component.
 */
class BillingManager(
    private val context: Context,
) {
    /**
     * Assigned only in startConnection. acknowledgePurchase reads it directly, so calling it
     * before startConnection throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    /**
     * Connection state: 1 at start, 2 once the billing service is connected,
     * 3 after the service disconnected.
     */
    var connectionState = 1

    /**
     * A custom PurchasesUpdatedListener listening to in-app purchase updates.
     */
    val purchasesListener: BillingListener
    val billingListener get() = purchasesListener

    /**
     * One BillingListener is shared through BillingListener.instance and built with the
     * application context. Managers created later reuse it, and it keeps the manager that created
     * it.
     */
    init {
        if (BillingListener.instance == null) {
            BillingListener.instance = BillingListener(context.applicationContext, this)
        }
        purchasesListener = BillingListener.instance!!
    }

    /**
     * Acknowledges a purchase that is purchased and not yet acknowledged.
     *
     * @param purchase A purchase ready to be acknowledged.
     */    fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

            // The acknowledgement result is discarded, so a failed acknowledgement is not reported
            // to the caller.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
        }
    }

    /**
     * Builds the billing flow for the given product and launches it from the activity.
     *
     * @param activity The caller activity.
     * @param productDetailsParams The product to buy.
     */
    fun launchPurchase(
        activity: BaseActivity,
        productDetailsParams: BillingFlowParams.ProductDetailsParams,
    ) {
        // The launch is not queued. After connecting, the caller has to launch again.
        if (connectionState != 2) {
            startConnection() // Not connected: restart the connection instead of launching
            return
        }
        val productDetailsParamsList = listOf(productDetailsParams)
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Called when the billing client is ready.
     *
     * Launches the in-app and subscription product queries and queries existing purchases.
     * If not connected, starts the connection instead.
     */
    fun onConnectionReady() {
        if (connectionState == 2) {
            // Each query runs in its own new scope on Dispatchers.Default, not tied to any
            // lifecycle. queryPurchases runs on the calling thread without waiting for them.
            CoroutineScope(Dispatchers.Default).launch {
                app.billing.InAppProductDetailsQuery(this@BillingManager)
            }

            CoroutineScope(Dispatchers.Default).launch {
                app.billing.SubsProductDetailsQuery(this@BillingManager)
            }

            queryPurchases()
        } else {
            startConnection() // Attempt to connect
        }
    }

    fun refresh() = onConnectionReady()

    /**
     * Query Google Play Billing for existing purchases.
     *
     * Query inapp and subs purchases.
     */
    fun queryPurchases() {
        // The in-app and subs queries report separately to the same listener method, so it is
        // called once per product type.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP) { billingResult, mutableList ->
            purchasesListener.queryPurchasesAsync(billingResult, mutableList, BillingClient.ProductType.INAPP)
        }
        billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS) { billingResult, mutableList ->
            purchasesListener.queryPurchasesAsync(billingResult, mutableList, BillingClient.ProductType.SUBS)
        }
    }

    /**
     * Start a BillingClient to initialize the connection.
     */
    fun startConnection() {
        // Every call builds a new client and replaces the previous reference.
        val client = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build()
        billingClient = client

        val listener = object : BillingClientStateListener {

            /**
             * The billing setup finished; on success the state becomes connected and the
             * queries are started.
             *
             * @param billingResult BillingResult of the connection
             */
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Only code 0 marks the manager connected. Any other result leaves connectionState
                // as it was, and nothing retries here.
                if (billingResult.responseCode == 0) {
                    connectionState = 2
                    onConnectionReady()
                }
            }

            /**
             * The connection to the billing service was lost.
             */
            override fun onBillingServiceDisconnected() {
                // State 3 makes the next launchBillingFlow call reconnect instead of launching.
                connectionState = 3
            }
        }

        client.startConnection(listener)
    }

    /**
     * Singleton reference of the BillingManager instance.
     */
    companion object Instance {
        var instance: BillingManager? = null

        /**
         * Synchronized so that concurrent first calls create a single manager. The context passed
         * first is kept for the singleton's lifetime, and later context arguments are ignored.
         */
        fun getInstance(context: Context): BillingManager = synchronized(this) {
            instance ?: BillingManager(context).also { instance = it }
        }
    }
}
