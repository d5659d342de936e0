package app.callbacks;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.auth.FirebaseAuth;
import com.lordemex.linkstore.R;
import com.lordemex.linkstore.common.activity.AddLinkViaShareActivity;
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase;
import com.lordemex.linkstore.common.general.SettingsStore;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.root.RootActivity;
import com.lordemex.linkstore.settings.SettingsActivity;
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity;

import androidx.compose.runtime.MutableState;

import com.google.android.gms.tasks.OnSuccessListener;

import model.CategorySortOrder;
import model.LoginType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.prompt2.AppUtilsKt;

import sharing.LinkObserver;

import app.categoryeditor.QuickAddSheet;

import app.linkstore.support.LinkStoreUtilsKt;

/**
 * One object serves several unrelated callbacks; the constructor fixes both kind and the runtime
 * type of target, and every method casts target back to that type. An instance must only be handed
 * to the interface that matches its kind, or the cast fails with ClassCastException.
 */
public final class ActionDispatcher implements Observer, OnSuccessListener {

    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    public final Object target;

    public ActionDispatcher(MutableState state) {
        this.kind = 0;
        this.target = state;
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
                MutableState state = (MutableState) target;
                Intrinsics.checkNotNullParameter(state, "$state");
                state.setValue(item);
                break;
            case 6:
                AddLinkViaShareActivity activity = (AddLinkViaShareActivity) target;
                List categoryList = (List) item;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(categoryList, "it");
                Intent intent = activity.getIntent();
                // The intent or its "addLinkUrl" extra may be absent; the sheet then opens with a
                // null link.
                String linkItem = intent != null ? intent.getStringExtra("addLinkUrl") : null;
                QuickAddSheet.Companion.show(activity, categoryList, null, linkItem, true, false, new LinkObserver(activity));
                break;
            // Reached by kind 11 only in valid use; target is cast to WidgetCategoryActivity
            // without checking kind.
            default:
                WidgetCategoryActivity widgetCategoryActivity = (WidgetCategoryActivity) target;
                List<CategoryItem> widgetCategories = (List) item;
                int widgetDefault = WidgetCategoryActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(widgetCategoryActivity, "this$0");
                // The empty check runs on the unfiltered list. If categories exist but all are
                // filtered out, the activity stays open with an empty list.
                if (widgetCategories.isEmpty()) {
                    String string = widgetCategoryActivity.getString(R.string.you_dont_have_any_category_yet);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.you_dont_have_any_category_yet)");
                    AppUtilsKt.showToast(widgetCategoryActivity, string, true);
                    // With no categories there is nothing to choose from, so the activity closes
                    // after the toast.
                    widgetCategoryActivity.finish();
                    break;
                } else {
                    List visibleCategories = LinkStoreUtilsKt.sortCategories(LinkStoreUtilsKt.filterVisibleCategories(widgetCategories, widgetCategoryActivity.getViewModel().getFilterOption(), false), sortOrderCategory);
                    List widgetLinks = widgetCategoryActivity.getViewModel().getLinks().getValue();
                    if (widgetLinks == null) {
                        widgetLinks = Collections.emptyList();
                    }
                    // Categories go in the item slot here with an empty category argument, unlike
                    // the link lists above, which pass categories first.
                    ((ItemAdapter) widgetCategoryActivity.adapterLazy.getValue()).updateItems(Collections.emptyList(), visibleCategories, widgetLinks, false);
                    break;
                }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            default:
                // Target must be the SettingsActivity from the kind-10 constructor.
                SettingsActivity settingsActivity = (SettingsActivity) target;
                Void signOutResult = (Void) obj;
                int settingsDefault = SettingsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                FirebaseAuth instance = FirebaseAuth.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAuth.getInstance()");
                instance.signOut();
                SettingsStore settingsStore = settingsActivity.getSettings();
                Objects.requireNonNull(settingsStore);
                // "-" replaces the stored uid so no previous account id remains after sign-out.
                settingsStore.putString("firebaseUserUid", "-");
                settingsActivity.getSettings().setLoginType(LoginType.LOGIN_TYPE_NOTHING);
                // Local data is deleted before the restart, so the next screen never shows the
                // signed-out user's rows.
                LinkStoreDatabase database = LinkStoreDatabase.INSTANCE;
                if (database != null) new Thread(database::clearAllTables).start();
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
