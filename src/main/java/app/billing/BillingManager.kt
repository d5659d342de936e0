package app.billing

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils

import app.base.BaseActivity

import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import java.util.Arrays
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A utility class that manages PurchasesUpdatedListener, BillingClient.
 * Can be called from any activity or app component.
 */
class BillingManager private constructor(
    private val context: Context,
) {
    /**
     * Assigned only in startConnection. acknowledgePurchase reads it directly, so calling it
     * before startConnection throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: r5.b_2

    /**
     * Connection state: 1 at start, 2 once the billing service is connected,
     * 3 after the service disconnected.
     */
    var connectionState = 1
        private set

    /**
     * A custom PurchasesUpdatedListener listening to in-app purchase updates.
     */
    private val purchasesListener: BillingListener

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
     */
    fun acknowledgePurchase(purchase: Purchase) {
        // A raw state of 4 means pending (2); anything else counts as purchased (1).
        val purchaseState = if (purchase.c.optInt("purchaseState", 1) != 4) 1 else 2

        // A purchase whose JSON lacks "acknowledged" defaults to true and is never acknowledged.
        // Only a raw state other than 4 counts as purchased.
        if (purchaseState == 1 && !purchase.c.optBoolean("acknowledged", true)) {
            val json = purchase.c
            // optString never returns null: a missing "token" falls back to "purchaseToken", and a
            // missing "purchaseToken" gives "". An absent token is therefore rejected by the empty
            // check below, not by the null check.
            val purchaseToken = json.optString("token", json.optString("purchaseToken"))
            val client = billingClient
            if (purchaseToken == null) {
                throw IllegalArgumentException("Purchase token must be set")
            }
            val acknowledgePurchaseParams = r5.a_2()
            acknowledgePurchaseParams.a = purchaseToken

            // The acknowledgement result is discarded, so a failed acknowledgement is not reported
            // to the caller.
            val listener: (r5.f_2) -> Unit = { }

            val clientImpl = client as r5.c_2
            // Nothing is sent when the service is not ready or acknowledging is unsupported.
            if (clientImpl.b()) {
                if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                    i8.i_2.f("BillingClient", "Please provide a valid purchase token.")
                } else if (clientImpl.k &&
                    clientImpl.g(
                        r5.m_2(clientImpl, acknowledgePurchaseParams, listener),
                        30000L,
                        r5.n_2(listener),
                        clientImpl.c()
                    ) == null
                ) {
                    clientImpl.e()
                }
            }
        }
    }

    /**
     * Builds the billing flow for the given product and launches it from the activity.
     *
     * @param activity The caller activity.
     * @param productDetailsParams The product to buy.
     */
    fun launchBillingFlow(
        activity: BaseActivity,
        productDetailsParams: r5.e_2.a_2,
    ) {
        // The launch is not queued. After connecting, the caller has to launch again.
        if (connectionState != 2) {
            startConnection() // Not connected: restart the connection instead of launching
            return
        }
        val productDetailsParamsList = listOf(productDetailsParams)
        val paramsList = ArrayList(productDetailsParamsList)
        val hasProducts = !paramsList.isEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val firstParams = paramsList[0]
        // Products of type "play_pass_subs" are exempt from both the same-type and the
        // same-package rules.
        for (i in 0 until paramsList.size) {
            val params = paramsList[i]
            if (params == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
            if (i != 0 && params.a.d != firstParams.a.d && params.a.d != "play_pass_subs") {
                throw IllegalArgumentException("All products should have same ProductType.")
            }
        }
        val packageName = firstParams.a.b()
        for (params in paramsList) {
            if (firstParams.a.d != "play_pass_subs" && params.a.d != "play_pass_subs" && packageName != params.a.b()) {
                throw IllegalArgumentException("All products must have the same package name.")
            }
        }

        val flowParams = r5.e_2()
        // This is true whenever the first product carries a non-empty b() value, the same value
        // later sent as "skuPackageName".
        flowParams.a = hasProducts && !paramsList[0].a.b().isEmpty()
        flowParams.b = null
        flowParams.c = null
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val hasExternalTransaction = !TextUtils.isEmpty(null)
        if (hasOldPurchase && hasExternalTransaction) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        val updateParams = r5.e_2.b_2()
        updateParams.a = null
        updateParams.b = 0
        flowParams.d = updateParams
        // f stays empty, so skuDetailsList is empty and the request is always built from
        // productParams.
        flowParams.f = ArrayList<SkuDetails>()
        flowParams.g = false
        flowParams.e = i8.r_2.s(paramsList)

        val client = billingClient as r5.c_2
        if (!client.b()) {
            client.d(r5.w_2.j)
            return
        }

        val skuDetailsList = ArrayList<SkuDetails>()
        skuDetailsList.addAll(flowParams.f)
        val productParams = flowParams.e
        val skuIterator = skuDetailsList.iterator()
        val skuDetails = if (skuIterator.hasNext()) skuIterator.next() else null
        val productIterator = productParams.iterator()
        val firstProduct = if (productIterator.hasNext()) productIterator.next() else null
        if (skuDetails != null) {
            throw NullPointerException()
        }
        // The list was checked non-empty above, so a first product always exists.
        val productDetails = firstProduct!!.a
        val productId = productDetails.c
        val productType = productDetails.d
        // With b and c null, d.b set to 0 and g false, this reduces to flowParams.a. So any
        // product whose b() value is non-empty counts as extra params and is refused unless
        // client.j is set.
        val hasExtraParams = !(flowParams.b == null && flowParams.c == null && flowParams.d.b == 0 && !flowParams.a && !flowParams.g)

        // Capability checks run in this order. The first failing one reports its result through
        // client.d, and nothing is launched.
        if (productType == "subs" && !client.h) {
            i8.i_2.f("BillingClient", "Current client doesn't support subscriptions.")
            client.d(r5.w_2.l)
        } else if (hasExtraParams && !client.j) {
            i8.i_2.f("BillingClient", "Current client doesn't support extra params for buy intent.")
            client.d(r5.w_2.f)
        } else if (skuDetailsList.size > 1 && !client.n) {
            i8.i_2.f("BillingClient", "Current client doesn't support multi-item purchases.")
            client.d(r5.w_2.m)
        } else if (!productParams.isEmpty() && !client.o) {
            i8.i_2.f("BillingClient", "Current client doesn't support purchases with ProductDetails.")
            client.d(r5.w_2.o)
        } else {
            val future: Future<*>?
            if (client.j) {
                val k = client.k
                val p = client.p
                val q = client.q
                val libraryVersion = client.b
                val bundle = Bundle()
                bundle.putString("playBillingLibraryVersion", libraryVersion)
                val prorationMode = flowParams.d.b
                if (prorationMode != 0) {
                    bundle.putInt("prorationMode", prorationMode)
                }
                if (!TextUtils.isEmpty(flowParams.b)) {
                    bundle.putString("accountId", flowParams.b)
                }
                if (!TextUtils.isEmpty(flowParams.c)) {
                    bundle.putString("obfuscatedProfileId", flowParams.c)
                }
                if (flowParams.g) {
                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList(*arrayOf<String?>(null))))
                }
                if (!TextUtils.isEmpty(flowParams.d.a)) {
                    bundle.putString("oldSkuPurchaseToken", flowParams.d.a)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("oldSkuPurchaseId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("originalExternalTransactionId", null)
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("paymentsPurchaseParams", null)
                }
                if (k && p) {
                    bundle.putBoolean("enablePendingPurchases", true)
                }
                if (q) {
                    bundle.putBoolean("enableAlternativeBilling", true)
                }
                if (!skuDetailsList.isEmpty()) {
                    val skuDetailsTokens = ArrayList<String>()
                    val iterator = skuDetailsList.iterator()
                    if (iterator.hasNext()) {
                        Objects.requireNonNull(iterator.next())
                        throw NullPointerException()
                    }
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    if (skuDetailsList.size > 1) {
                        val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                        val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                        if (1 < skuDetailsList.size) {
                            Objects.requireNonNull(skuDetailsList[1])
                            throw NullPointerException()
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                } else {
                    // productParams always holds at least one entry, so the capacity is never
                    // negative. With one product it is 0.
                    val additionalSkus = ArrayList<String>(productParams.size - 1)
                    val additionalSkuTypes = ArrayList<String>(productParams.size - 1)
                    val skuDetailsTokens = ArrayList<String>()
                    val offerIdTokens = ArrayList<String>()
                    // offerIdTokens gets an entry for every product, including the first.
                    // additionalSkus and additionalSkuTypes skip index 0, so with a single product
                    // they stay empty and are not put.
                    for (i in 0 until productParams.size) {
                        val params = productParams[i]
                        val details = params.a
                        if (!details.f.isEmpty()) {
                            skuDetailsTokens.add(details.f)
                        }
                        offerIdTokens.add(params.b)
                        if (i > 0) {
                            additionalSkus.add(productParams[i].a.c)
                            additionalSkuTypes.add(productParams[i].a.d)
                        }
                    }
                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens)
                    if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                    }
                    if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus)
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                    }
                }
                // The product path always adds this key, so without client.l every product-details
                // flow stops here.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.l) {
                    client.d(r5.w_2.n)
                    return
                }
                if (skuDetails != null) {
                    throw NullPointerException()
                }
                val hasPackageName: Boolean
                if (!TextUtils.isEmpty(firstProduct.a.b())) {
                    bundle.putString("skuPackageName", firstProduct.a.b())
                    hasPackageName = true
                } else {
                    hasPackageName = false
                }
                if (!TextUtils.isEmpty(null)) {
                    bundle.putString("accountName", null)
                }
                val intent = activity.intent
                if (intent == null) {
                    i8.i_2.f("BillingClient", "Activity's intent is null.")
                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                    val proxyPackage = intent.getStringExtra("PROXY_PACKAGE")
                    bundle.putString("proxyPackage", proxyPackage)
                    try {
                        bundle.putString(
                            "proxyPackageVersion",
                            client.e.packageManager.getPackageInfo(proxyPackage!!, 0).versionName
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        // A missing proxy package does not stop the flow. The version is recorded
                        // as this literal instead.
                        bundle.putString("proxyPackageVersion", "package not found")
                    }
                }
                // Billing API version required by the buy intent request
                val apiVersion = if (client.o && !productParams.isEmpty()) {
                    17
                } else if (client.m && hasPackageName) {
                    15
                } else if (client.k) {
                    9
                } else {
                    6
                }
                future = client.g(r5.l_2(client, apiVersion, productId, productType, flowParams, bundle), 5000L, null, client.c)
            } else {
                future = client.g(r5.m_2(client, productId, productType), 5000L, null, client.c)
            }
            try {
                // This waits at most 5000 ms. A timeout or cancellation is reported with r5.w_2.k,
                // and any other failure with r5.w_2.j, including a result that is not a Bundle.
                val result = future!!.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                val responseCode = i8.i_2.a(result, "BillingClient")
                val debugMessage = i8.i_2.d(result, "BillingClient")
                if (responseCode != 0) {
                    i8.i_2.f("BillingClient", "Unable to buy item, Error response code: $responseCode")
                    val billingResult = r5.f_2()
                    billingResult.a = responseCode
                    billingResult.b = debugMessage
                    client.d(billingResult)
                    return
                }
                // This returns once the activity is started. The purchase itself finishes later,
                // outside this method.
                val buyIntent = Intent(activity, ProxyBillingActivity::class.java)
                buyIntent.putExtra("BUY_INTENT", result.getParcelable<PendingIntent>("BUY_INTENT"))
                activity.startActivity(buyIntent)
            } catch (e: TimeoutException) {
                i8.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                client.d(r5.w_2.k)
                return
            } catch (e: CancellationException) {
                i8.i_2.g("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                client.d(r5.w_2.k)
                return
            } catch (e: Exception) {
                i8.i_2.g("BillingClient", "Exception while launching billing flow. Try to reconnect", e)
                client.d(r5.w_2.j)
                return
            }
        }
    }

    /**
     * Called when the billing client is ready.
     *
     * Launches the in-app and subscription product queries and queries existing purchases.
     * If not connected, starts the connection instead.
     */
    private fun onConnectionReady() {
        if (connectionState == 2) {
            // Each query runs in its own new scope on Dispatchers.Default, not tied to any
            // lifecycle. queryPurchases runs on the calling thread without waiting for them.
            CoroutineScope(Dispatchers.Default).launch {
                app.billing.InAppProductDetailsQuery()
            }

            CoroutineScope(Dispatchers.Default).launch {
                app.billing.SubsProductDetailsQuery()
            }

            queryPurchases()
        } else {
            startConnection() // Attempt to connect
        }
    }

    /**
     * Query Google Play Billing for existing purchases.
     *
     * Query inapp and subs purchases.
     */
    private fun queryPurchases() {
        val inAppClient = billingClient
        // The in-app and subs queries report separately to the same listener method, so it is
        // called once per product type.
        val inAppListener: (r5.f_2, List<Purchase>) -> Unit = { billingResult, mutableList ->
            purchasesListener.queryPurchasesAsync(billingResult, mutableList)
        }
        val inAppClientImpl = inAppClient as r5.c_2
        if (!inAppClientImpl.b()) {
            inAppListener(r5.w_2.j, i8.b_2.r)
        } else if (TextUtils.isEmpty("inapp")) {
            i8.i_2.f("BillingClient", "Please provide a valid product type.")
            inAppListener(r5.w_2.e, i8.b_2.r)
        } else if (inAppClientImpl.g(
                r5.m_2(inAppClientImpl, "inapp", inAppListener),
                30000L,
                r5.n_2(inAppListener),
                inAppClientImpl.c()
            ) == null
        ) {
            inAppListener(inAppClientImpl.e(), i8.b_2.r)
        }

        val subsClient = billingClient
        val subsListener: (r5.f_2, List<Purchase>) -> Unit = { billingResult, mutableList ->
            purchasesListener.queryPurchasesAsync(billingResult, mutableList)
        }
        val subsClientImpl = subsClient as r5.c_2
        if (!subsClientImpl.b()) {
            subsListener(r5.w_2.j, i8.b_2.r)
        } else if (TextUtils.isEmpty("subs")) {
            i8.i_2.f("BillingClient", "Please provide a valid product type.")
            subsListener(r5.w_2.e, i8.b_2.r)
        } else if (subsClientImpl.g(
                r5.m_2(subsClientImpl, "subs", subsListener),
                30000L,
                r5.n_2(subsListener),
                subsClientImpl.c()
            ) == null
        ) {
            subsListener(subsClientImpl.e(), i8.b_2.r)
        }
    }

    /**
     * Start a BillingClient to initialize the connection.
     */
    fun startConnection() {
        if (context == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }

        if (purchasesListener == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }

        val client = if (purchasesListener != null) {
            r5.c_2(true, context, purchasesListener)
        } else {
            r5.c_2(null, true, context)
        }
        // Every call builds a new client and replaces the previous reference.
        billingClient = client

        val listener = object : r5.d_2 {

            /**
             * The billing setup finished; on success the state becomes connected and the
             * queries are started.
             *
             * @param billingResult BillingResult of the connection
             */
            override fun a(billingResult: r5.f_2) {
                // Only code 0 marks the manager connected. Any other result leaves connectionState
                // as it was, and nothing retries here.
                if (billingResult.a == 0) {
                    connectionState = 2
                    onConnectionReady()
                }
            }

            /**
             * The connection to the billing service was lost.
             */
            override fun b() {
                // State 3 makes the next launchBillingFlow call reconnect instead of launching.
                connectionState = 3
            }
        }

        if (client.b()) {
            i8.i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.")
            listener.a(r5.w_2.i)
        } else if (client.a == 1) {
            i8.i_2.f("BillingClient", "Client is already in the process of connecting to billing service.")
            listener.a(r5.w_2.d)
        } else if (client.a == 3) {
            i8.i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
            listener.a(r5.w_2.j)
        } else {
            // Set to 1 before binding so an overlapping call takes the "already connecting"
            // branch. It is reset to 0 below if binding cannot start.
            client.a = 1
            val broadcastManager = client.d
            val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING")
            val receiver = broadcastManager.p as r5.z_2
            val receiverContext = broadcastManager.o as Context
            // The flag keeps the receiver from being registered twice across reconnects. The
            // filter covers both the purchases-updated and alternative-billing actions.
            if (!receiver.c) {
                receiverContext.registerReceiver(receiver.d.p as r5.z_2, filter)
                receiver.c = true
            }
            i8.i_2.e("BillingClient", "Starting in-app billing setup.")
            client.g = r5.r_2(client, listener)
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            // Only the first matching service is tried, and only if it belongs to
            // "com.android.vending".
            val services = client.e.packageManager.queryIntentServices(intent, 0)
            if (services != null && !services.isEmpty()) {
                val serviceInfo = services[0].serviceInfo
                if (serviceInfo != null) {
                    val servicePackage = serviceInfo.packageName
                    val serviceName = serviceInfo.name
                    if ("com.android.vending" == servicePackage && serviceName != null) {
                        val component = ComponentName(servicePackage, serviceName)
                        val bindIntent = Intent(intent)
                        bindIntent.component = component
                        bindIntent.putExtra("playBillingLibraryVersion", client.b)
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the setup result arrives
                        // later through client.g, which wraps listener.
                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            i8.i_2.e("BillingClient", "Service was bonded successfully.")
                            return
                        }
                        i8.i_2.f("BillingClient", "Connection to Billing service is blocked.")
                    } else {
                        i8.i_2.f("BillingClient", "The device doesn't have valid Play Store.")
                    }
                }
            }
            // Every failed binding path ends here. Resetting to 0 lets a later call try again.
            client.a = 0
            i8.i_2.e("BillingClient", "Billing service unavailable on device.")
            listener.a(r5.w_2.c)
        }
    }

    /**
     * Singleton reference of the BillingManager instance.
     */
    companion object Instance {
        private var instance: BillingManager? = null

        /**
         * Synchronized so that concurrent first calls create a single manager. The context passed
         * first is kept for the singleton's lifetime, and later context arguments are ignored.
         */
        fun getInstance(context: Context): BillingManager = synchronized(this) {
            instance ?: BillingManager(context).also { instance = it }
        }
    }
}
