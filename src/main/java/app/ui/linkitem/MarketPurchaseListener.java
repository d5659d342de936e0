/*
 * Handles four unrelated clicks in one listener type, picked by which constructor built it. Each
 * constructor stores a kind code plus three values in Object fields whose names do not match what
 * they hold; onClick switches on the kind and casts them back. Kind 0 opens a notification's
 * options dialog at the position of its options icon. Kind 1 closes a dialog and opens the
 * add-notification dialog. Kind 2 closes a dialog and starts an HTML import in the background
 * behind a progress dialog. Kind 3 starts a subscription purchase for the selected plan.
 */
package app.ui.linkitem;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;
import com.lordemex.linkstore.market.MarketActivity;
import app.transfer.HomeExportImportHandler;
import app.transfer.ImportHtmlJob;
import app.transfer.ImportListAdapter;
import app.feature.LongCallback;
import app.feature.NotificationDialogKtKt;
import app.base.BaseActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import kotlin.collections.CollectionsKt;
import app.util2.CrashlyticsHelper;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import listeners.NotificationClickListener;
import app.dialog.ProgressDialog;

import java.util.List;
import java.util.Objects;

public final class MarketPurchaseListener implements View.OnClickListener {
    /**
     * Holds the NotificationItem, the Function1, the ImportListAdapter or the second
     * ProductDetails, depending on kind.
     */
    public final Object callback;
    /**
     * Holds the NotificationClickListener, a Dialog or the MarketActivity, depending on kind.
     */
    public final Object context;
    /**
     * Holds the NotificationHolder, the BaseActivity, the HomeExportImportHandler or the first
     * ProductDetails, depending on kind.
     */
    public final Object owner;
    /**
     * Only the constructors set it, to 0 through 3; kind 3 is handled by the default branch.
     */
    public final int kind;

    public MarketPurchaseListener(NotificationClickListener notificationClickListener, NotificationHolder notificationHolder, NotificationItem notificationItem) {
        this.kind = 0;
        this.context = notificationClickListener;
        this.owner = notificationHolder;
        this.callback = notificationItem;
    }

    /**
     * The two Dialog constructors differ only in their second and third parameter types, which
     * decides between kind 1 and kind 2.
     */
    public MarketPurchaseListener(Dialog dialog, BaseActivity baseActivity, Function1 callback2) {
        this.kind = 1;
        this.context = dialog;
        this.owner = baseActivity;
        this.callback = callback2;
    }

    public MarketPurchaseListener(Dialog dialog, HomeExportImportHandler homeExportImportHandler, ImportListAdapter importListAdapter) {
        this.kind = 2;
        this.context = dialog;
        this.owner = homeExportImportHandler;
        this.callback = importListAdapter;
    }

    /**
     * Either product may be null; the purchase branch checks each before use.
     */
    public MarketPurchaseListener(MarketActivity marketActivity, ProductDetails productDetails, ProductDetails productDetails2) {
        this.kind = 3;
        this.context = marketActivity;
        this.owner = productDetails;
        this.callback = productDetails2;
    }

    @Override
    public final void onClick(View view) {
        String offerToken;
        switch (this.kind) {
            case 0:
                NotificationClickListener notificationClickListener = (NotificationClickListener) this.context;
                NotificationHolder notificationHolder = (NotificationHolder) this.owner;
                NotificationItem notificationItem = (NotificationItem) this.callback;
                CrashlyticsHelper.requireNonNullParam(notificationClickListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(notificationHolder, "this$0");
                CrashlyticsHelper.requireNonNullParam(notificationItem, "$notificationItem");
                Object value = notificationHolder.getOptions();
                CrashlyticsHelper.requireNotNullNamed(value, "<get-options>(...)");
                View view3 = (ImageView) value;
                // The options icon's window coordinates are read at click time, with x at index 0
                // and y at index 1, and the dialog is given them so it can be placed by the icon.
                int[] iArr = new int[2];
                view3.getLocationInWindow(iArr);
                notificationClickListener.showOptionsDialog(iArr, notificationItem);
                return;
            case 1:
                Dialog dialog = (Dialog) this.context;
                BaseActivity baseActivity = (BaseActivity) this.owner;
                Function1 callback2 = (Function1) this.callback;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                CrashlyticsHelper.requireNonNullParam(baseActivity, "$baseActivity");
                CrashlyticsHelper.requireNonNullParam(callback2, "$callback");
                // The current dialog is closed before the add-notification dialog opens.
                dialog.dismiss();
                // The caller's Function1 is wrapped in a LongCallback before it is handed to the
                // new dialog.
                NotificationDialogKtKt.showAddNotificationDialog(baseActivity, new LongCallback(callback2));
                return;
            case 2:
                Dialog dialog2 = (Dialog) this.context;
                HomeExportImportHandler homeExportImportHandler = (HomeExportImportHandler) this.owner;
                ImportListAdapter importListAdapter = (ImportListAdapter) this.callback;
                CrashlyticsHelper.requireNonNullParam(dialog2, "$dialog");
                CrashlyticsHelper.requireNonNullParam(homeExportImportHandler, "this$0");
                CrashlyticsHelper.requireNonNullParam(importListAdapter, "$adapter");
                dialog2.dismiss();
                // The progress dialog is shown here, before the coroutine is launched, so it is
                // already up when the import starts.
                BaseActivity activity = homeExportImportHandler.activity;
                Objects.requireNonNull(activity);
                ProgressDialog.Companion.show(activity);
                // The job runs on the IO dispatcher inside the activity's lifecycle scope, so it
                // is cancelled if that activity is destroyed; each click starts a new
                // ImportHtmlJob with this handler and adapter.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeExportImportHandler.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> new ImportHtmlJob(homeExportImportHandler, importListAdapter).run(continuation));
                return;
            default:
                MarketActivity marketActivity = (MarketActivity) this.context;
                ProductDetails productDetails = (ProductDetails) this.owner;
                ProductDetails productDetails2 = (ProductDetails) this.callback;
                int i = MarketActivity.DEFAULT_SELECTION;
                CrashlyticsHelper.requireNonNullParam(marketActivity, "this$0");
                // Buy the selected plan with the offer token of its first offer
                int i2 = marketActivity.selectedPlan;
                // Plan 0 buys the first product and plan 1 the second; any other plan, or a null
                // product for the chosen plan, does nothing.
                if (i2 == 0 && productDetails != null) {
                    List<ProductDetails.SubscriptionOfferDetails> list = productDetails.getSubscriptionOfferDetails();
                    // A null or empty offer list gives a null token, and the click is then ignored
                    // without starting a purchase.
                    ProductDetails.SubscriptionOfferDetails offerDetails = list != null ? CollectionsKt.firstOrNull(list) : null;
                    if (offerDetails != null) {
                        offerToken = offerDetails.getOfferToken();
                    } else {
                        offerToken = null;
                    }
                    if (offerToken != null) {
                        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                        builder.setProductDetails(productDetails);
                        builder.setOfferToken(offerToken);
                        BillingFlowParams.ProductDetailsParams params = builder.build();
                        // The purchase flow starts from the activity with one ProductDetailsParams
                        // holding the product and its offer token.
                        marketActivity.getBillingManager().launchPurchase(marketActivity, params);
                        return;
                    }
                    return;
                } else if (i2 == 1 && productDetails2 != null) {
                    List<ProductDetails.SubscriptionOfferDetails> list2 = productDetails2.getSubscriptionOfferDetails();
                    // For example, plan 1 with offers [A, B] on the second product buys with the
                    // token of A; B is never used.
                    ProductDetails.SubscriptionOfferDetails offerDetails2 = list2 != null ? CollectionsKt.firstOrNull(list2) : null;
                    if (offerDetails2 != null) {
                        offerToken = offerDetails2.getOfferToken();
                    } else {
                        offerToken = null;
                    }
                    if (offerToken != null) {
                        BillingFlowParams.ProductDetailsParams.Builder builder2 = BillingFlowParams.ProductDetailsParams.newBuilder();
                        builder2.setProductDetails(productDetails2);
                        builder2.setOfferToken(offerToken);
                        BillingFlowParams.ProductDetailsParams params2 = builder2.build();
                        marketActivity.getBillingManager().launchPurchase(marketActivity, params2);
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
