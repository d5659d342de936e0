// Part of the Play Billing stand-in, not of the library's API: the store's side, which the real library reaches in
// the Play Store app. It sells only what is put on sale and holds no purchase until a test's own call to purchase()
// buys one, as the user would in the store's purchase screen. One store per process.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<BillingFlowParams> launchedFlows = new ArrayList<>();
    private static final Map<BillingFlowParams, BillingClient> flowClients = new LinkedHashMap<>();

    private PlayStore() {}

    /** Puts a product on sale at this price. */
    public static synchronized void sell(String productId, String productType, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, productType, priceAmountMicros, currencyCode));
    }

    /**
     * Buys a product on sale for the user. When a purchase flow for it is open, the client that launched it hears of
     * the purchase, as after the store's purchase screen.
     */
    public static synchronized void purchase(String productId) {
        if (!catalogue.containsKey(productId)) throw new IllegalArgumentException("Not on sale: " + productId);
        Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
        purchases.add(purchase);
        for (BillingFlowParams flow : new ArrayList<>(launchedFlows)) {
            for (BillingFlowParams.ProductDetailsParams params : flow.productDetailsParamsList) {
                if (params.productDetails.getProductId().equals(productId)) {
                    launchedFlows.remove(flow);
                    flowClients.remove(flow).notifyPurchasesUpdated(new ArrayList<>(purchases));
                    return;
                }
            }
        }
    }

    /** The product ids of the purchase flows launched and not yet finished, oldest first. */
    public static synchronized List<String> openFlows() {
        List<String> ids = new ArrayList<>();
        for (BillingFlowParams flow : launchedFlows)
            for (BillingFlowParams.ProductDetailsParams params : flow.productDetailsParamsList)
                ids.add(params.productDetails.getProductId());
        return ids;
    }

    /** Empties the store: nothing on sale, no purchases, no open flows. */
    public static synchronized void reset() {
        catalogue.clear();
        purchases.clear();
        launchedFlows.clear();
        flowClients.clear();
    }

    static synchronized ProductDetails productDetails(String productId) {
        return catalogue.get(productId);
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases)
            if (catalogue.get(purchase.getProducts().get(0)).getProductType().equals(productType)) owned.add(purchase);
        return owned;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }

    static synchronized void launch(BillingClient client, BillingFlowParams params) {
        launchedFlows.add(params);
        flowClients.put(params, client);
    }
}
