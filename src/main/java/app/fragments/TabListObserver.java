package app.fragments;

import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemAdapter;
import app.dialog.ProgressDialog;
import app.linkstore.support.LinkStoreUtilsKt;
import app.search.SearchViewHelper;

import com.lordemex.linkstore.common.general.SeenLinkCache;
import com.lordemex.linkstore.databinding.ListScreenBinding;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.CategorySortOrder;

/**
 * The list observers of the favorites (kind 7), notification (kind 8) and timeline (kind 9) tabs;
 * the constructor fixes the kind and the runtime type of target.
 */
public final class TabListObserver implements Observer {

    public final int kind;
    public final Object target;

    public TabListObserver(FavoritesFragment fragment) {
        this.kind = 7;
        this.target = fragment;
    }

    public TabListObserver(SettingsFragment fragment) {
        this.kind = 8;
        this.target = fragment;
    }

    public TabListObserver(TimelineFragment fragment) {
        this.kind = 9;
        this.target = fragment;
    }

    @Override
    public void onChanged(Object item) {
        // Name-ascending order used for the favorites list.
        CategorySortOrder sortOrderCategory = CategorySortOrder.NAME_ASC;
        switch (kind) {
            case 7:
                FavoritesFragment favoritesFragment = (FavoritesFragment) target;
                List allLinks = (List) item;
                // Categories may not be loaded yet when links arrive; an empty list stands in, so
                // filtering still runs instead of failing on null.
                List favoritesCategories = favoritesFragment.getViewModel().categories.getValue();
                if (favoritesCategories == null) {
                    favoritesCategories = Collections.emptyList();
                }
                List filteredLinks = LinkStoreUtilsKt.filterLinksByCategories(allLinks, favoritesCategories, favoritesFragment.getViewModel().getFilterOption(), false);
                ArrayList favoriteLinks = new ArrayList();
                // Assumes the filter returns an ArrayList; another List type would fail this cast.
                for (Object element : (ArrayList) filteredLinks) {
                    Object candidate = element;
                    if (((LinkItem) candidate).getFavorite()) {
                        favoriteLinks.add(candidate);
                    }
                }
                // Favorites are kept only after category filtering. For example, 10 links with 4
                // favorites, 1 of them in a filtered-out category, leaves 3 rows sorted by name.
                List sortedFavorites = LinkStoreUtilsKt.sortLinks((List<LinkItem>) favoriteLinks, sortOrderCategory);
                favoritesFragment.getAdapter().updateItems(favoritesCategories, sortedFavorites, Collections.emptyList(), false);
                // The progress dialog is dismissed only after the adapter holds the new rows, so
                // the empty check below reads the updated list.
                ProgressDialog.Companion.dismiss(favoritesFragment.getBaseActivity());
                // Exactly one of the hint and the list is visible: the hint when nothing matches,
                // otherwise the list.
                if (!favoritesFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = favoritesFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = favoritesFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = favoritesFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = favoritesFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.show(recyclerView);
                    break;
                }
            case 8:
                SettingsFragment settingsFragment = (SettingsFragment) target;
                List notificationList = (List) item;
                List notificationCategories = settingsFragment.getViewModel().categories.getValue();
                if (notificationCategories == null) {
                    notificationCategories = Collections.emptyList();
                }
                // Filtering and sorting happen before the split, so each half keeps the sorted
                // order.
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
                // The count covers every shown notification, even when they are collapsed behind
                // the show row below.
                settingsFragment.getViewModel().setShownNotificationCount(shownNotifications.size());
                // Pending notifications always come first. With 3 pending and 2 shown, a refreshed
                // cache gives 6 rows (3 pending, hide row, 2 shown); otherwise it gives 4 rows (3
                // pending, show row).
                List displayList = new ArrayList(pendingNotifications);
                // With no shown notifications, no control row is added and the list is only the
                // pending ones.
                if (!shownNotifications.isEmpty()) {
                    boolean refreshed = SeenLinkCache.INSTANCE.getRefreshed();
                    if (refreshed) {
                        ItemAdapter.HideNotificationsRow hideNotificationsRow = ItemAdapter.HideNotificationsRow.INSTANCE;
                        ArrayList rows = (ArrayList) displayList;
                        rows.add(hideNotificationsRow);
                        rows.addAll(shownNotifications);
                    } else if (!refreshed) {
                        ((ArrayList) displayList).add(ItemAdapter.ShowNotificationsRow.INSTANCE);
                    }
                }
                settingsFragment.getAdapter().updateItems(notificationCategories, displayList, Collections.emptyList(), false);
                ProgressDialog.Companion.dismiss(settingsFragment.getBaseActivity());
                // A control row makes the adapter non-empty, so the hint appears only when there
                // are no notifications at all.
                if (!settingsFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = settingsFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = settingsFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = settingsFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = settingsFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.show(recyclerView);
                    break;
                }
            default:
                TimelineFragment timelineFragment = (TimelineFragment) target;
                List recentLinks = (List) item;
                List recentCategories = timelineFragment.getViewModel().categories.getValue();
                if (recentCategories == null) {
                    recentCategories = Collections.emptyList();
                }
                // Recent links are listed newest first, not in the name order used elsewhere.
                List sortedList = LinkStoreUtilsKt.sortLinks(LinkStoreUtilsKt.filterLinksByCategories(recentLinks, recentCategories, timelineFragment.getViewModel().getFilterOption(), false), CategorySortOrder.DATE_DESC);
                timelineFragment.getAdapter().updateItems(recentCategories, sortedList, Collections.emptyList(), false);
                ProgressDialog.Companion.dismiss(timelineFragment.getBaseActivity());
                if (!timelineFragment.getAdapter().getHasItems()) {
                    ListScreenBinding hintBinding = timelineFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.show(hintLayout);
                    ListScreenBinding listBinding = timelineFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.hide(recyclerView);
                    break;
                } else {
                    ListScreenBinding hintBinding = timelineFragment.getBinding();
                    LinearLayout hintLayout = hintBinding.getLinearLayoutHint();
                    SearchViewHelper.hide(hintLayout);
                    ListScreenBinding listBinding = timelineFragment.getBinding();
                    RecyclerView recyclerView = listBinding.getRecyclerView();
                    SearchViewHelper.show(recyclerView);
                    break;
                }
        }
    }
}
