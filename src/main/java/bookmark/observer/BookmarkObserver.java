/*
 * Feeds observed values into the bookmark screen, with one class serving three roles chosen by the
 * kind code passed at construction. Kind 0 takes a category and updates the screen; kind 1 takes
 * links and refreshes the list; other kinds reload the category. Kind 1 reads the category that
 * kind 0 stores.
 */
package bookmark.observer;

import androidx.lifecycle.Observer;

import app.linkstore.support.LinkStoreUtilsKt;

import com.lordemex.linkstore.bookmark.BookmarkActivity;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.util.List;

import kotlin.collections.EmptyList;

public final class BookmarkObserver implements Observer {

    /**
     * Fixed for the observer's lifetime, so each instance always takes the same branch of
     * onChanged.
     */
    public final int kind;
    public final BookmarkActivity activity;

    public BookmarkObserver(BookmarkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0: {
                // The shown category changed; a missing category closes the screen
                CategoryItem item = (CategoryItem) obj;
                if (item == null) {
                    activity.finish();
                } else if (!activity.isFinishing()) {
                    activity.categoryItem = item;
                    activity.setTitle(item.getName());
                    // Rebuilds the options menu so that it reflects the new category.
                    activity.invalidateOptionsMenu();
                }
                break;
            }

            case 1: {
                List links = (List) obj;
                List<CategoryItem> categories = activity.getViewModel().categories.getValue();
                // A categories value that has not loaded yet becomes an empty list, so the adapter
                // never receives null.
                List categoryList = categories == null ? EmptyList.INSTANCE : categories;
                // Filters by the current name filter first and then sorts by the stored category's
                // sort type, so categoryItem must already be set by kind 0.
                List<LinkItem> shownLinks = LinkStoreUtilsKt.sortLinks(LinkStoreUtilsKt.filterByName(links, activity.getViewModel().getLinkFilter().getValue()), activity.categoryItem.getSortType());
                // The third argument is the default empty list
                activity.getAdapter().updateItems(categoryList, shownLinks, EmptyList.INSTANCE, true);
                activity.updateSearchVisibility();
                break;
            }

            // Any kind other than 0 or 1 ignores the value and reloads the links, which are filtered by the query.
            default:
                activity.loadCategory();
                break;
        }
    }

}
