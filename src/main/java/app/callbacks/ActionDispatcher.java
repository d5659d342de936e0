package app.callbacks;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemAdapter;

import app.analytics.AnalyticsLoggerKt;

import app.util2.CrashlyticsHelper;

import collections.EmptyList;
import collections.ListUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.lordemex.linkstore.R;
import com.lordemex.linkstore.common.activity.AddLinkViaShareActivity;
import com.lordemex.linkstore.common.general.SeenLinkCache;
import com.lordemex.linkstore.common.general.SettingsStore;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;
import com.lordemex.linkstore.root.RootActivity;
import com.lordemex.linkstore.settings.SettingsActivity;
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity;

import app.dialog.ProgressDialog;

import enums.CategorySortOrder;
import enums.LoginType;

import inputmethod.CommitContentListener;
import inputmethod.ContentInfoWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listeners.CompletionListener;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import app.prompt2.AppUtilsKt;

import records.Record;

import review.InAppReviewHelper;

import sharing.LinkObserver;

import app.categoryeditor.QuickAddSheet;

import sqlite.SupportSQLiteDatabase;

import state.MutableValue;

import app.linkstore.support.LinkStoreUtilsKt;

import tasks.SuccessCallback;

import transform.Transform;

import ui.SearchViewHelper;

import viewcontent.ContentPayload;
import viewcontent.ContentReceiver;

/**
 * One object serves several unrelated callbacks; the constructor fixes both kind and the runtime
 * type of target, and every method casts target back to that type. An instance must only be handed
 * to the interface that matches its kind, or the cast fails with ClassCastException.
 */
public final class ActionDispatcher implements Observer, CommitContentListener, CompletionListener, Transform, SuccessCallback, MaterialRatingBar.b_2 {

    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    public final Object target;

    public ActionDispatcher(MutableValue state) {
        this.kind = 0;
        this.target = state;
    }

    public ActionDispatcher(View view) {
        this.kind = 2;
        this.target = view;
    }

    public ActionDispatcher(InAppReviewHelper helper) {
        this.kind = 4;
        this.target = helper;
    }

    public ActionDispatcher(Record record) {
        this.kind = 5;
        this.target = record;
    }

    public ActionDispatcher(AddLinkViaShareActivity activity) {
        this.kind = 6;
        this.target = activity;
    }

    public ActionDispatcher(SettingsActivity activity) {
        this.kind = 10;
        this.target = activity;
    }

    public ActionDispatcher(WidgetCategoryActivity activity) {
        this.kind = 11;
        this.target = activity;
    }

    @Override
    public void onChanged(Object item) {
        // Name-ascending order used for the favorites list and for the widget's category list.
        CategorySortOrder sortOrderCategory = CategorySortOrder.NAME_ASC;
        switch (kind) {
            case 0:
                // Kind 0 forwards each observed value unchanged into the held state.
                MutableValue state = (MutableValue) target;
                CrashlyticsHelper.requireNonNullParam(state, "$state");
                state.setValue(item);
                break;
            case 6:
                AddLinkViaShareActivity activity = (AddLinkViaShareActivity) target;
                List categoryList = (List) item;
                int shareDefault = AddLinkViaShareActivity.DEFAULT_VALUE;
                CrashlyticsHelper.requireNonNullParam(activity, "this$0");
                QuickAddSheet.Companion quickAddSheet = QuickAddSheet.companion;
                CrashlyticsHelper.requireNotNullNamed(categoryList, "it");
                Intent intent = activity.getIntent();
                // The intent or its "addLinkUrl" extra may be absent; the sheet then opens with a
                // null link.
                String linkItem = intent != null ? intent.getStringExtra("addLinkUrl") : null;
                QuickAddSheet.Companion.show(quickAddSheet, activity, categoryList, null, linkItem, true, false, new LinkObserver(activity), 32);
                break;
            // Reached by kind 11 only in valid use; target is cast to WidgetCategoryActivity
            // without checking kind.
            default:
                WidgetCategoryActivity widgetCategoryActivity = (WidgetCategoryActivity) target;
                List<CategoryItem> widgetCategories = (List) item;
                int widgetDefault = WidgetCategoryActivity.DEFAULT_VALUE;
                CrashlyticsHelper.requireNonNullParam(widgetCategoryActivity, "this$0");
                // The empty check runs on the unfiltered list. If categories exist but all are
                // filtered out, the activity stays open with an empty list.
                if (widgetCategories.isEmpty()) {
                    String string = widgetCategoryActivity.getString(R.string.you_dont_have_any_category_yet);
                    CrashlyticsHelper.requireNotNullNamed(string, "getString(R.string.you_dont_have_any_category_yet)");
                    AppUtilsKt.showToast(widgetCategoryActivity, string, true);
                    // With no categories there is nothing to choose from, so the activity closes
                    // after the toast.
                    widgetCategoryActivity.finish();
                    break;
                } else {
                    List visibleCategories = LinkStoreUtilsKt.sortCategories(LinkStoreUtilsKt.filterVisibleCategories(widgetCategories, widgetCategoryActivity.getViewModel().getFilterOption(), false), sortOrderCategory);
                    List widgetLinks = widgetCategoryActivity.getViewModel().links.getValue();
                    if (widgetLinks == null) {
                        widgetLinks = EmptyList.INSTANCE;
                    }
                    // Categories go in the item slot here with an empty category argument, unlike
                    // the link lists above, which pass categories first.
                    ItemAdapter.setItems((ItemAdapter) widgetCategoryActivity.adapterLazy.getValue(), EmptyList.INSTANCE, visibleCategories, widgetLinks, false, 8);
                    break;
                }
        }
    }

    @Override
    public Object applyString(Object transaction) {
        String sql = (String) target;
        ((SupportSQLiteDatabase) transaction).execSQL(sql);
        return null;
    }

    public boolean onCommitContent(ContentInfoWrapper inputContentInfoCompat, int flags, Bundle bundle) {
        View view = (View) target;
        // Bit 1 asks for read permission on the content before it is handed on.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                // On failure the content is refused rather than handed on without read access.
                inputContentInfoCompat.impl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfoCompat.impl.getInputContentInfo();
            // The caller's bundle is copied rather than changed, so the added content-info extra
            // does not leak back.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        ClipData clip = new ClipData(inputContentInfoCompat.impl.getDescription(), new ClipData.Item(inputContentInfoCompat.impl.getContentUri()));
        // The platform builder is used from API 31; earlier versions use the compat builder.
        ContentPayload.Builder builder = Build.VERSION.SDK_INT >= 31 ? new ContentPayload.PlatformBuilder(clip, 2) : new ContentPayload.CompatBuilder(clip, 2);
        builder.setLinkUri(inputContentInfoCompat.impl.getLinkUri());
        builder.setExtras(bundle);
        // A null remainder means the receiver took the whole payload; any leftover counts as not
        // committed.
        return ContentReceiver.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public void onComplete(Object obj) {
        switch (kind) {
            case 4:
                InAppReviewHelper inAppReviewHelper = (InAppReviewHelper) target;
                Void reviewResult = (Void) obj;
                CrashlyticsHelper.requireNonNullParam(inAppReviewHelper, "this$0");
                // Logged when the review flow completes; the result carries no data.
                AnalyticsLoggerKt.logAnalyticsEvent(inAppReviewHelper.context, "IN_APP_REVIEW_REQUESTED", null, 4);
                break;
            default:
                // Every kind other than 4 lands here, so target must be the SettingsActivity from
                // the kind-10 constructor.
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Void signOutResult = (Void) obj;
                int settingsDefault = SettingsActivity.DEFAULT_VALUE;
                CrashlyticsHelper.requireNonNullParam(settingsActivity, "this$0");
                FirebaseAuth instance = FirebaseAuth.getInstance();
                CrashlyticsHelper.requireStateNotNull(instance, "FirebaseAuth.getInstance()");
                instance.e();
                SettingsStore settingsStore = settingsActivity.getSettings();
                Objects.requireNonNull(settingsStore);
                // "-" replaces the stored uid so no previous account id remains after sign-out.
                settingsStore.putString("firebaseUserUid", "-");
                settingsActivity.getSettings().setLoginType(LoginType.LOGIN_TYPE_NOTHING);
                // Local data is deleted before the restart, so the next screen never shows the
                // signed-out user's rows.
                settingsActivity.getViewModel().repository.dao.deleteAll();
                // finish() only schedules the close, so the start below still runs from this
                // activity.
                settingsActivity.finish();
                Intent intent = new Intent(settingsActivity, RootActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(335544320);
                settingsActivity.startActivity(intent);
                break;
        }
    }
}
