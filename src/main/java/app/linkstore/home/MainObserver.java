/*
 * Reacts to live data on the home screen, and the mode given at construction decides how each
 * value is read. Mode 0 takes a new category list and turns it into the visible list: it filters,
 * searches and sorts the list, hands it to the adapter, and picks the content, empty or no-results
 * view. It then may offer a web link found on the clipboard for quick saving. Mode 1 takes a
 * chosen link and opens its category, asking for the password first if the category has one. Any
 * other mode reloads the fragment's data. Every mode reads state only through the owning fragment.
 */
package app.linkstore.home;

import android.content.ClipData;
import app.util2.CrashlyticsHelper;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.URLUtil;

import androidx.lifecycle.Observer;

import app.base.BaseActivity;
import com.lordemex.linkstore.databinding.SearchScreenBinding;
import kotlin.collections.CollectionsKt;
import app.dialog.PasswordDialog;
import app.dialog.ProgressDialog;
import app.linkstore.support.LinkStoreUtilsKt;
import app.categoryeditor.QuickAddSheet;
import app.search.SearchViewHelper;
import callback.CategoryUnlockCallback;
import com.lordemex.linkstore.databinding.HomeBinding;

import com.lordemex.linkstore.bookmark.BookmarkActivity;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class MainObserver implements Observer {
    /**
     * 0 means a category list, 1 means a link item, and any other value means a refresh trigger;
     * the value passed to onChanged is cast to match.
     */
    public final int mode;
    public final HomeFragment owner;

    public MainObserver(HomeFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        String url = null;
        switch (this.mode) {
            case 0: {
                HomeFragment this$0 = this.owner;
                List<CategoryItem> categoryItemList = (List) t;
                CrashlyticsHelper.requireNonNullParam(this$0, "this$0");
                CrashlyticsHelper.requireNonNullParam(categoryItemList, "categoryList");
                // Ids taken from the full, unfiltered list, used below to rank selected
                // categories.
                Set<String> defaultCategoryIdSet = this$0.getViewModel().getCategoryIdSet(categoryItemList);
                // Steps run inside out: keep visible categories under the current filter, narrow
                // by name with the shared search query, order by the saved sort preference, then
                // apply the comparator built from the id set. Kotlin's sortedWith is stable, so
                // categories the comparator ranks equal keep the preference order.
                List<CategoryItem> sortedCategories = CollectionsKt.sortedWith(LinkStoreUtilsKt.sortCategories(LinkStoreUtilsKt.filterByName(
                        LinkStoreUtilsKt.filterVisibleCategories(
                                categoryItemList,
                                this$0.getViewModel().getCategoryFilter(),
                                true
                        ),
                        this$0.getBaseActivity().commonViewModel().getSearchQuery().getValue()
                ), this$0.getViewModel().getPreferences().getSortOrder()), new CategorySelectedComparator(defaultCategoryIdSet));
                // Links are not loaded yet when this is null, so an empty list stands in for them.
                List copy = this$0.getViewModel().getLinkList().getValue();
                if (copy == null)
                    copy = Collections.emptyList();
                // The first argument is always empty here; only categories and links fill the
                // adapter.
                this$0.getAdapter().updateItems(Collections.emptyList(), sortedCategories,
                        copy, true);
                // Dismissed once the list is shown, so a progress dialog opened while loading
                // closes on the first update.
                ProgressDialog.Companion.dismiss(this$0.getBaseActivity());
                if (this$0.getAdapter().getHasItems()) {
                    HomeBinding binding = this$0.getBinding();
                    CrashlyticsHelper.requireNonNull(binding);
                    SearchScreenBinding includeSearchScreen = binding.getIncludeSearchableScreen();
                    CrashlyticsHelper.requireNotNullNamed(includeSearchScreen, "binding.includeSearchableScreen");
                    SearchViewHelper.showContent(includeSearchScreen);
                } else {
                    // Without items, a blank or null query means there is nothing at all, while a
                    // real query means the search found nothing.
                    CharSequence query = this$0.getBaseActivity().commonViewModel().getSearchQuery().getValue();
                    if (query == null || query.length() == 0) {
                        HomeBinding binding = this$0.getBinding();
                        CrashlyticsHelper.requireNonNull(binding);
                        SearchScreenBinding includeSearchScreen = binding.getIncludeSearchableScreen();
                        CrashlyticsHelper.requireNotNullNamed(includeSearchScreen, "binding.includeSearchableScreen");
                        SearchViewHelper.showEmpty(includeSearchScreen);
                    } else {
                        HomeBinding binding = this$0.getBinding();
                        CrashlyticsHelper.requireNonNull(binding);
                        SearchScreenBinding includeSearchScreen = binding.getIncludeSearchableScreen();
                        CrashlyticsHelper.requireNotNullNamed(includeSearchScreen, "binding.includeSearchableScreen");
                        SearchViewHelper.showNoResults(includeSearchScreen);
                    }
                }
                // a web link on the clipboard is offered for saving once
                ClipboardManager clipboardManager = (ClipboardManager) this$0.getBaseActivity().getSystemService("clipboard");
                if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                    ClipDescription description = clipboardManager.getPrimaryClipDescription();
                    if (description != null) {
                        ClipData clipData = clipboardManager.getPrimaryClip();
                        // Only plain text is read, and only the first clip item is used.
                        if (clipData != null && description.hasMimeType("text/plain")) {
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null) {
                                CharSequence data = item.getText();
                                if (data != null) {
                                    url = data.toString();
                                    if (url != null)
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            url = null;
                                }
                            }
                        }
                    }
                }
                if (url != null && URLUtil.isValidUrl(url)) {
                    // The last URL offered is stored in preferences, with "-" as the default, so
                    // the same clipboard URL is offered at most once in a row.
                    String savedClipboardUrl = this$0.getViewModel().getPreferences().getString("lastClipboardUrl", "-");
                    if (!savedClipboardUrl.equals(url)) {
                        this$0.getViewModel().setLastClipboardUrl(url);
                        // The sheet gets the full category list rather than the filtered one, and
                        // the refresh task runs with the URL once a link is saved.
                        QuickAddSheet.Companion.show(this$0.getBaseActivity(), categoryItemList,
                                null, url,
                                false, true, new LinkRefreshTask(this$0, url));
                    }
                }
                return;
            }
            case 1: {
                HomeFragment this$02 = this.owner;
                LinkItem linkItem = (LinkItem) t;
                CrashlyticsHelper.requireNonNullParam(this$02, "this$0");
                if (linkItem != null) {
                    CategoryItem item = null;
                    List<CategoryItem> categoryItemList = this$02.getViewModel().getCategoryList().getValue();
                    if (categoryItemList != null)
                        item = LinkStoreUtilsKt.findCategoryOfLink(categoryItemList, linkItem);
                    if (item != null) {
                        BaseActivity activity = this$02.getBaseActivity();
                        // Open categories launch the bookmark screen directly with their id, and
                        // locked ones go through the password dialog, whose callback does the
                        // opening.
                        if (!item.getHasPassword()) {
                            String categoryId = item.getId();
                            CrashlyticsHelper.requireNonNullParam(categoryId, "categoryId");
                            Intent intent = new Intent(activity, BookmarkActivity.class);
                            intent.putExtra("categoryId", categoryId);
                            activity.startActivity(intent);
                        } else {
                            CategoryUnlockCallback callback = new CategoryUnlockCallback(activity, item);
                            PasswordDialog.Companion.show(activity, item, true, false, callback);
                        }
                    }
                }
                return;
            }
            default: {
                HomeFragment this$03 = this.owner;
                String autoUrl = (String) t;
                CrashlyticsHelper.requireNonNullParam(this$03, "this$0");
                // The passed value is not read; any change simply reloads the fragment's data.
                this$03.refreshData();
            }
        }
    }
}
