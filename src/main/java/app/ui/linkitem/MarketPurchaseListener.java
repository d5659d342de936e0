package app.ui.linkitem;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import bh.Callback;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;
import com.lordemex.linkstore.market.MarketActivity;
import app.transfer.HomeExportImportHandler;
import app.transfer.ImportHtmlJob;
import app.transfer.ImportListAdapter;
import app.util.ViewUtils;
import hh.g_2;
import app.feature.LongCallback;
import app.feature.NotificationDialogKt;
import lh.l0_2;
import app.util2.CrashlyticsHelper;
import app.base.BaseActivity;
import r5.BillingFlowParams;
import r5.ProductDetails;
import rg.p_2;
import wd.NotificationClickListener;
import app.dialog.ProgressDialog;

import java.util.List;
import java.util.Objects;

/**
 * Click handler for four cases. The constructor fixes the kind, and the three Object fields hold
 * different types for each kind. A field must only be cast as in the case matching its kind, or a
 * ClassCastException follows.
 */
public final class MarketPurchaseListener implements View.OnClickListener {
    public final Object callback;
    public final Object context;
    public final Object owner;
    public final int kind;

    public MarketPurchaseListener(NotificationClickListener notificationClickListener, NotificationHolder notificationHolder, NotificationItem notificationItem) {
        this.kind = 0;
        this.context = notificationClickListener;
        this.owner = notificationHolder;
        this.callback = notificationItem;
    }

    public MarketPurchaseListener(Dialog dialog, BaseActivity baseActivity, Callback callback2) {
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
                // Kind 0 measures the options icon at click time, not at bind time. onOptionsClick
                // therefore gets its current window position as a two-int array, x first, then y.
                Object value = notificationHolder.options.getValue();
                CrashlyticsHelper.requireNotNullNamed(value, "<get-options>(...)");
                View view3 = (ImageView) value;
                int[] iArr = new int[2];
                view3.getLocationInWindow(iArr);
                notificationClickListener.onOptionsClick(iArr, notificationItem);
                return;
            case 1:
                Dialog dialog = (Dialog) this.context;
                BaseActivity baseActivity = (BaseActivity) this.owner;
                Callback callback2 = (Callback) this.callback;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                CrashlyticsHelper.requireNonNullParam(baseActivity, "$baseActivity");
                CrashlyticsHelper.requireNonNullParam(callback2, "$callback");
                // Kind 1 closes the current dialog before the add-notification dialog opens, and
                // hands that dialog the callback wrapped in a LongCallback.
                dialog.dismiss();
                NotificationDialogKt.showAddNotificationDialog(baseActivity, new LongCallback(callback2));
                return;
            case 2:
                Dialog dialog2 = (Dialog) this.context;
                HomeExportImportHandler homeExportImportHandler = (HomeExportImportHandler) this.owner;
                ImportListAdapter importListAdapter = (ImportListAdapter) this.callback;
                CrashlyticsHelper.requireNonNullParam(dialog2, "$dialog");
                CrashlyticsHelper.requireNonNullParam(homeExportImportHandler, "this$0");
                CrashlyticsHelper.requireNonNullParam(importListAdapter, "$adapter");
                // Kind 2 dismisses the dialog, then shows a progress dialog on the handler's
                // activity, then starts ImportHtmlJob with the handler and the adapter.
                dialog2.dismiss();
                BaseActivity activity = homeExportImportHandler.activity;
                // If the handler has no activity, this throws before any progress dialog appears
                // or the job starts.
                Objects.requireNonNull(activity);
                ProgressDialog.Companion.show(activity);
                g_2.F(ViewUtils.getLifecycleScope(homeExportImportHandler.activity), l0_2.b, 0, new ImportHtmlJob(homeExportImportHandler, importListAdapter, null), 2, null);
                return;
            default:
                MarketActivity marketActivity = (MarketActivity) this.context;
                ProductDetails productDetails = (ProductDetails) this.owner;
                ProductDetails productDetails2 = (ProductDetails) this.callback;
                // Every kind other than 0 to 2 is the market case. Only the MarketActivity
                // constructor sets it, as kind 3.
                int i = MarketActivity.DEFAULT_SELECTION;
                CrashlyticsHelper.requireNonNullParam(marketActivity, "this$0");
                // Buy the selected plan with the offer token of its first offer
                int i2 = marketActivity.selectedPlan;
                // selectedPlan 0 buys the product held in owner, and 1 buys the one held in
                // callback. Any other plan value, or a null product for the chosen plan, ends the
                // click without doing anything.
                if (i2 == 0 && productDetails != null) {
                    List<ProductDetails.d_2> list = productDetails.g;
                    ProductDetails.d_2 offerDetails = list != null ? (ProductDetails.d_2) p_2.d0(list) : null;
                    // A missing offer list or an empty first offer gives a null token, and the
                    // purchase is skipped without any message.
                    if (offerDetails != null) {
                        offerToken = offerDetails.a;
                    } else {
                        offerToken = null;
                    }
                    if (offerToken != null) {
                        BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
                        builder.setProductDetails(productDetails);
                        builder.b = offerToken;
                        // Both builder fields are checked, each with its own message, right before
                        // ProductDetailsParams is built. Those checks stay as guards if the lines
                        // that fill the builder change.
                        Objects.requireNonNull(builder.a,
                                "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(builder.b,
                                "offerToken is required for constructing ProductDetailsParams.");
                        BillingFlowParams.ProductDetailsParams params = new BillingFlowParams.ProductDetailsParams(builder);
                        // The activity itself is passed as the launch context, so the purchase
                        // flow runs on top of the market screen.
                        marketActivity.getBillingManager().launchPurchase(marketActivity, params);
                        return;
                    }
                    return;
                } else if (i2 == 1 && productDetails2 != null) {
                    List<ProductDetails.d_2> list2 = productDetails2.g;
                    ProductDetails.d_2 offerDetails2 = list2 != null ? (ProductDetails.d_2) p_2.d0(list2) : null;
                    if (offerDetails2 != null) {
                        offerToken = offerDetails2.a;
                    } else {
                        offerToken = null;
                    }
                    if (offerToken != null) {
                        BillingFlowParams.ProductDetailsParams.Builder builder2 = new BillingFlowParams.ProductDetailsParams.Builder();
                        builder2.setProductDetails(productDetails2);
                        builder2.b = offerToken;
                        Objects.requireNonNull(builder2.a,
                                "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(builder2.b,
                                "offerToken is required for constructing ProductDetailsParams.");
                        BillingFlowParams.ProductDetailsParams params2 = new BillingFlowParams.ProductDetailsParams(builder2);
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
