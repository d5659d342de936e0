package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * Asks for the details of the in-app products; the answer goes to the manager's BillingListener
 * (onProductDetailsResponse).
 */
fun InAppProductDetailsQuery(billingManager: BillingManager) = queryProductDetails(
    billingManager, BillingClient.ProductType.INAPP,
    listOf("premium", "advertisement", "notification", "privacy", "theme", "widget")
)

/** Asks for the details of the two subscriptions, the plans of the market screen. */
fun SubsProductDetailsQuery(billingManager: BillingManager) = queryProductDetails(
    billingManager, BillingClient.ProductType.SUBS, listOf("subscription.monthly", "subscription.yearly")
)

private fun queryProductDetails(billingManager: BillingManager, productType: String, names: List<String>) {
    val products = names.map {
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("lordemex.linkstore.$it").setProductType(productType).build()
    }
    val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
    billingManager.billingClient.queryProductDetailsAsync(params, billingManager.purchasesListener)
}
