/*
 * Bundles four framework callbacks into one class: a LiveData observer, an input-method
 * commit-content listener, a SQL-running function and a task success listener. Each constructor
 * stores the object to act on in target and fixes kind, and the callback methods switch on kind,
 * casting target back to the type that constructor took. onChanged pushes observed data into
 * Compose state, a share sheet, or one of several list screens. For list screens it filters,
 * sorts, feeds the adapter, dismisses the progress dialog and shows either the list or an
 * empty-state hint. apply runs a stored SQL statement, onCommitContent forwards keyboard content
 * to a view, and onSuccess does sign-out cleanup and restarts at the root screen.
 */
package app.callbacks;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.LinearLayout;

import adapter.ItemAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import app.util2.CrashlyticsHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.lordemex.linkstore.R;
import com.lordemex.linkstore.common.activity.AddLinkViaShareActivity;
import com.lordemex.linkstore.datamanager.database.util.room.LinkStoreDatabase;
import com.lordemex.linkstore.common.general.SeenLinkCache;
import com.lordemex.linkstore.common.general.SettingsStore;
import com.lordemex.linkstore.databinding.ListScreenBinding;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.root.RootActivity;
import com.lordemex.linkstore.settings.SettingsActivity;
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity;

import app.dialog.ProgressDialog;

import androidx.compose.runtime.MutableState;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.arch.core.util.Function;

import com.google.android.gms.tasks.OnSuccessListener;

import model.CategorySortOrder;
import model.LoginType;

import app.fragments.FavoritesFragment;
import app.fragments.SettingsFragment;
import app.fragments.TimelineFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.prompt2.AppUtilsKt;

import sharing.LinkObserver;

import app.categoryeditor.QuickAddSheet;

import app.linkstore.support.LinkStoreUtilsKt;

import app.search.SearchViewHelper;

/**
 * An instance is meant for the role its constructor set up; apply and onCommitContent ignore kind
 * and cast target directly, so they only work on instances built from a String or a View
 * respectively.
 */
public final class ActionDispatcher implements Observer, InputConnectionCompat.OnCommitContentListener, Function, OnSuccessListener {

    // Selects which of the bundled callbacks this instance performs.
    public final int kind;
    /**
     * Object the chosen callback works on; its runtime type must match kind, because every branch
     * casts it without checking.
     */
    public final Object target;

    /**
     * Kind 0: every observed value is copied into this Compose state.
     */
    public ActionDispatcher(MutableState state) {
        this.kind = 0;
        this.target = state;
    }

    /**
     * Kind 2: the view that receives content committed by an input method.
     */
    public ActionDispatcher(View view) {
        this.kind = 2;
        this.target = view;
    }

    /**
     * Kind 5: the SQL statement that apply executes.
     */
    public ActionDispatcher(String sql) {
        this.kind = 5;
        this.target = sql;
    }

    /**
     * Kind 6: observed category lists open the quick-add sheet on this activity.
     */
    public ActionDispatcher(AddLinkViaShareActivity activity) {
        this.kind = 6;
        this.target = activity;
    }

    /**
     * Kinds 7, 8 and 9 drive the favourites, notifications and timeline list screens.
     */
    public ActionDispatcher(FavoritesFragment fragment) {
        this.kind = 7;
        this.target = fragment;
    }

    public ActionDispatcher(SettingsFragment fragment) {
        this.kind = 8;
        this.target = fragment;
    }

    public ActionDispatcher(TimelineFragment fragment) {
        this.kind = 9;
        this.target = fragment;
    }

    /**
     * Kind 10: used only through onSuccess for sign-out.
     */
    public ActionDispatcher(SettingsActivity activity) {
        this.kind = 10;
        this.target = activity;
    }

    /**
     * Kind 11: observed categories fill the widget category picker.
     */
    public ActionDispatcher(WidgetCategoryActivity activity) {
        this.kind = 11;
        this.target = activity;
    }

    /**
     * Kinds 7, 8 and 9 share one shape: read the view model's current categories, with empty
     * standing in when none are loaded. Then filter and sort the incoming list, hand it to the
     * adapter, dismiss the progress dialog, and show either the list or the hint. Any kind without
     * its own case falls to the default branch, which expects the kind-11 activity.
     */
    @Override
    public void onChanged(Object item) {
        // Used by the favourites case and the default branch; the timeline case sorts by DATE_DESC
        // instead.
        CategorySortOrder sortOrderCategory = CategorySortOrder.NAME_ASC;
        switch (kind) {
            case 0:
                MutableState state = (MutableState) target;
                CrashlyticsHelper.requireNonNullParam(state, "$state");
                // Writing the value makes any composable reading this state recompose with the new
                // data.
                state.setValue(item);
                break;
            case 6:
                AddLinkViaShareActivity activity = (AddLinkViaShareActivity) target;
                List categoryList = (List) item;
                CrashlyticsHelper.requireNonNullParam(activity, "this$0");
                CrashlyticsHelper.requireNotNullNamed(categoryList, "it");
                Intent intent = activity.getIntent();
                // A missing intent gives a null URL rather than failing; the sheet is still shown
                // with the category list.
                String linkItem = intent != null ? intent.getStringExtra("addLinkUrl") : null;
                QuickAddSheet.Companion.show(activity, categoryList, null, linkItem, true, false, new LinkObserver(activity));
                break;
            case 7:
                FavoritesFragment favoritesFragment = (FavoritesFragment) target;
                List allLinks = (List) item;
                CrashlyticsHelper.requireNonNullParam(favoritesFragment, "this$0");
                CrashlyticsHelper.requireNonNullParam(allLinks, "linkList");
                // categories may not have emitted yet; null becomes an empty list so filtering
                // still runs.
                List favoritesCategories = favoritesFragment.getViewModel().categories.getValue();
                if (favoritesCategories == null) {
                    favoritesCategories = EmptyList.INSTANCE;
                }
                // Category filtering comes first, then only links with the favourite flag set are
                // kept. Example: filtered [A fav, B, C fav] leaves [A, C], which is then sorted by
                // NAME_ASC.
                List filteredLinks = LinkStoreUtilsKt.filterLinksByCategories(allLinks, favoritesCategories, favoritesFragment.getViewModel().getFilterOption(), false);
                ArrayList favoriteLinks = new ArrayList();
                for (Object element : (ArrayList) filteredLinks) {
                    Object candidate = element;
                    if (((LinkItem) candidate).getFavorite()) {
                        favoriteLinks.add(candidate);
                    }
                }
                List sortedFavorites = LinkStoreUtilsKt.sortLinks((List<LinkItem>) favoriteLinks, sortOrderCategory);
                favoritesFragment.getAdapter().updateItems(favoritesCategories, sortedFavorites, EmptyList.INSTANCE, false);
                // Dismissed only after the adapter holds the new rows, so the dialog stays up for
                // the whole load.
                ProgressDialog.Companion.dismiss(favoritesFragment.getBaseActivity());
                // getHasItems is read after updateItems, so the check reflects the rows just
                // pushed; afterwards exactly one of the hint layout and the recycler view is
                // visible.
                if (!favoritesFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = favoritesFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = favoritesFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = favoritesFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = favoritesFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.show(recyclerView);
                    break;
                }
            case 8:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                List notificationList = (List) item;
                CrashlyticsHelper.requireNonNullParam(settingsFragment, "this$0");
                CrashlyticsHelper.requireNonNullParam(notificationList, "notificationList");
                // Same fallback as the other list screens: no categories loaded yet means an empty
                // list.
                List notificationCategories = settingsFragment.getViewModel().categories.getValue();
                if (notificationCategories == null) {
                    notificationCategories = EmptyList.INSTANCE;
                }
                // Notifications are filtered by category and sorted before being split by their
                // shown flag, so each half keeps the sorted order.
                Iterable sortedNotifications = LinkStoreUtilsKt.sortNotifications(LinkStoreUtilsKt.filterNotificationsByCategories(notificationList, notificationCategories, settingsFragment.getViewModel().getFilterOption(), false));
                ArrayList shownNotifications = new ArrayList();
                ArrayList pendingNotifications = new ArrayList();
                for (Object notification : sortedNotifications) {
                    if (((NotificationItem) notification).getShown()) {
                        shownNotifications.add(notification);
                    } else {
                        pendingNotifications.add(notification);
                    }
                }
                // The shown count is recorded whether or not those notifications end up displayed.
                settingsFragment.getViewModel().setShownNotificationCount(shownNotifications.size());
                // Pending notifications always come first. Example: 3 pending and 2 shown give 3
                // pending, then HideNotificationsRow, then 2 shown (6 rows) when the cache reports
                // refreshed. Otherwise they give 3 pending plus ShowNotificationsRow (4 rows).
                // With no shown notifications, only the pending ones appear and no toggle row is
                // added.
                List displayList = CollectionsKt.toMutableList(pendingNotifications);
                if (!shownNotifications.isEmpty()) {
                    SeenLinkCache seenLinkCache = SeenLinkCache.INSTANCE;
                    boolean refreshed = seenLinkCache.getRefreshed();
                    if (refreshed) {
                        ItemAdapter.HideNotificationsRow hideNotificationsRow = ItemAdapter.HideNotificationsRow.INSTANCE;
                        // toMutableList on a collection returns an ArrayList, which this cast
                        // depends on.
                        ArrayList rows = (ArrayList) displayList;
                        rows.add(hideNotificationsRow);
                        rows.addAll(shownNotifications);
                    } else if (!refreshed) {
                        displayList.add(ItemAdapter.ShowNotificationsRow.INSTANCE);
                    }
                }
                settingsFragment.getAdapter().updateItems(notificationCategories, displayList, EmptyList.INSTANCE, false);
                ProgressDialog.Companion.dismiss(settingsFragment.getBaseActivity());
                // As with favourites, the hint replaces the list only when the adapter ended up
                // empty.
                if (!settingsFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = settingsFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = settingsFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = settingsFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = settingsFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.show(recyclerView);
                    break;
                }
            case 9:
                TimelineFragment recentFragment = (TimelineFragment) target;
                List recentLinks = (List) item;
                CrashlyticsHelper.requireNonNullParam(recentFragment, "this$0");
                CrashlyticsHelper.requireNonNullParam(recentLinks, "linkList");
                List recentCategories = recentFragment.getViewModel().categories.getValue();
                if (recentCategories == null) {
                    recentCategories = EmptyList.INSTANCE;
                }
                // Timeline order is newest first, and unlike favourites it keeps every link that
                // passes the category filter.
                List sortedList = LinkStoreUtilsKt.sortLinks(LinkStoreUtilsKt.filterLinksByCategories(recentLinks, recentCategories, recentFragment.getViewModel().getFilterOption(), false), CategorySortOrder.DATE_DESC);
                recentFragment.getAdapter().updateItems(recentCategories, sortedList, EmptyList.INSTANCE, false);
                ProgressDialog.Companion.dismiss(recentFragment.getBaseActivity());
                // Same hint/list toggle as the other list screens, based on the adapter after the
                // update.
                if (!recentFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = recentFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = (LinearLayout) hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = recentFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = (RecyclerView) listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = recentFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(hintBinding);
                    LinearLayout hintLayout = (LinearLayout) hintBinding.linearLayoutHint;
                    CrashlyticsHelper.requireNotNullNamed(hintLayout, "binding.linearLayoutHint");
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = recentFragment.getBinding();
                    CrashlyticsHelper.requireNonNull(listBinding);
                    RecyclerView recyclerView = (RecyclerView) listBinding.recyclerView;
                    CrashlyticsHelper.requireNotNullNamed(recyclerView, "binding.recyclerView");
                    SearchViewHelper.show(recyclerView);
                    break;
                }
            default:
                // Kind 11, and any kind without its own case, lands here.
                WidgetCategoryActivity widgetCategoryActivity = (WidgetCategoryActivity) target;
                List<CategoryItem> widgetCategories = (List) item;
                int widgetDefault = WidgetCategoryActivity.DEFAULT_VALUE;
                CrashlyticsHelper.requireNonNullParam(widgetCategoryActivity, "this$0");
                // With no categories there is nothing to pick, so the activity shows a toast and
                // closes.
                if (widgetCategories.isEmpty()) {
                    String string = widgetCategoryActivity.getString(R.string.you_dont_have_any_category_yet);
                    CrashlyticsHelper.requireNotNullNamed(string, "getString(R.string.you_dont_have_any_category_yet)");
                    AppUtilsKt.showToast(widgetCategoryActivity, string, true);
                    widgetCategoryActivity.finish();
                    break;
                } else {
                    // Categories are filtered by the view model's filter option and sorted by
                    // NAME_ASC; links not yet loaded count as an empty list.
                    List visibleCategories = LinkStoreUtilsKt.sortCategories(LinkStoreUtilsKt.filterVisibleCategories(widgetCategories, widgetCategoryActivity.getViewModel().getFilterOption(), false), sortOrderCategory);
                    List widgetLinks = widgetCategoryActivity.getViewModel().getLinks().getValue();
                    if (widgetLinks == null) {
                        widgetLinks = EmptyList.INSTANCE;
                    }
                    // adapterLazy creates the adapter on first access. Here the first list is
                    // empty, categories go second and links third. No dialog is dismissed and no
                    // hint is toggled.
                    widgetCategoryActivity.adapterLazy.getValue().updateItems(Collections.emptyList(), visibleCategories, widgetLinks, false);
                    break;
                }
        }
    }

    /**
     * Executes the statement given to the kind-5 constructor against the database argument; any
     * exception from execSQL propagates to the caller, and null is returned because there is no
     * result.
     */
    @Override
    public Object apply(Object transaction) {
        String sql = (String) target;
        ((SupportSQLiteDatabase) transaction).execSQL(sql);
        return null;
    }

    /**
     * Turns content committed by a keyboard into a ContentInfoCompat and offers it to the view's
     * receivers. Returns true only when performReceiveContent returns null, meaning all of it was
     * consumed; any remainder makes it return false.
     */
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        View view = (View) target;
        // Bit 1 asks for read permission on the content before it is handed on.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // Permission is requested only on API 25 and later; if the request throws, the failure
            // is logged and the content is reported as not handled.
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfoCompat.unwrap();
            // The incoming extras are copied, not modified, so the caller's bundle stays
            // unchanged.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // The platform InputContentInfo travels in the extras under this key so receivers can
            // reach it.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        // Only the content URI goes into the clip; the description supplies its label and MIME
        // types.
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(), new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContentInfoCompat.getLinkUri());
        builder.setExtras(bundle);
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    /**
     * Runs the local sign-out sequence once the awaited task succeeds. Firebase sign-out and the
     * stored login state are reset before the activity finishes and the root screen starts.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            default:
                // Target must be the SettingsActivity from the kind-10 constructor.
                SettingsActivity settingsActivity = (SettingsActivity) target;
                // The task result carries no value and is not used.
                Void signOutResult = (Void) obj;
                int settingsDefault = SettingsActivity.DEFAULT_VALUE;
                CrashlyticsHelper.requireNonNullParam(settingsActivity, "this$0");
                FirebaseAuth instance = FirebaseAuth.getInstance();
                CrashlyticsHelper.requireStateNotNull(instance, "FirebaseAuth.getInstance()");
                instance.signOut();
                SettingsStore settingsStore = settingsActivity.getSettings();
                Objects.requireNonNull(settingsStore);
                // The uid is overwritten with "-" and the login type reset, so the stored settings
                // no longer refer to the signed-out user.
                settingsStore.putString("firebaseUserUid", "-");
                settingsActivity.getSettings().setLoginType(LoginType.LOGIN_TYPE_NOTHING);
                // The table wipe runs on its own thread because Room rejects clearAllTables on the
                // main thread. It is skipped when no database instance exists, and the restart
                // below does not wait for it.
                LinkStoreDatabase database = LinkStoreDatabase.INSTANCE;
                if (database != null) new Thread(database::clearAllTables).start();
                // Finishing here, together with the flags below, brings RootActivity up without
                // the settings screen behind it.
                settingsActivity.finish();
                Intent intent = new Intent(settingsActivity, RootActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(335544320);
                settingsActivity.startActivity(intent);
                break;
        }
    }
}
