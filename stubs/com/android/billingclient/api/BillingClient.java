// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing, not served here): only the members the
// app calls. It talks to PlayStore, this stand-in's store, instead of the Play Store app; every answer reaches its
// listener on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /**
     * This stub defines only three response codes with the library's values, so the store never
     * answers with others such as ITEM_ALREADY_OWNED or BILLING_UNAVAILABLE.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    // 0 not connected, 1 connecting, 2 connected, 3 closed.
    private int state = 0;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public boolean isReady() {
        return state == 2;
    }

    /**
     * This stub never calls onBillingServiceDisconnected and never loses a connection once made,
     * unlike the library, which reports a dropped service connection through it.
     */
    public void startConnection(BillingClientStateListener listener) {
        if (state == 3) {
            mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed")));
            return;
        }
        state = 1;
        mainHandler.post(() -> {
            if (state != 1) return;
            state = 2;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        state = 3;
    }

    /** Details of the asked products that the store sells; products it doesn't know are left out. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails found = PlayStore.productDetails(product.productId);
            if (found != null && found.getProductType().equals(product.productType)) details.add(found);
        }
        mainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** The purchases of this product type the user owns. */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned = PlayStore.purchases(productType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (!isReady()) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        boolean known = PlayStore.acknowledge(params.purchaseToken);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(
                known ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.DEVELOPER_ERROR, "Unknown purchase token")));
    }

    /**
     * Hands the flow to the store, where the user would decide; nothing is bought here. A purchase only comes from
     * PlayStore.purchase, which then tells this client's PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity argument is ignored and no purchase screen opens, unlike the library; the
        // flow waits in PlayStore until a test calls PlayStore.purchase.
        if (!isReady()) return disconnected();
        PlayStore.launch(this, params);
        return result(BillingResponseCode.OK, "");
    }

    void notifyPurchasesUpdated(List<Purchase> purchases) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
