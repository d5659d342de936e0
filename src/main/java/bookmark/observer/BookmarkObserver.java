package bookmark.observer;

import androidx.lifecycle.Observer;

import adapter.ItemAdapter;

import app.linkstore.support.LinkStoreUtilsKt;

import com.lordemex.linkstore.bookmark.BookmarkActivity;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.LinkItem;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * One observer class serves several observed sources; kind picks the branch, so the value passed
 * to onChanged must have the type that branch casts to, or the cast throws.
 */
public final class BookmarkObserver implements Observer {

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
                } else if (!activity.isTitleLocked()) {
                    activity.currentCategory = item;
                    activity.setTitle(item.getName());
                    activity.invalidateOptionsMenu();
                }
                break;
            }

            case 1: {
                List links = (List) obj;
                List<CategoryItem> categories = activity.getViewModel().categories.getValue();
                // Categories not loaded yet count as an empty list, so the links still reach the
                // adapter.
                List categoryList = categories == null ? EmptyList.INSTANCE : categories;
                // Links are filtered by the current filter first, then the remainder is sorted by
                // the activity's sort type.
                List<LinkItem> shownLinks = LinkStoreUtilsKt.sortLinks(LinkStoreUtilsKt.filterLinks(links, activity.getViewModel().linkFilter.getValue()), activity.getSortSettings().getSortType());
                // 4: the third argument takes its default value
                ItemAdapter.updateItems(activity.getItemAdapter(), categoryList, shownLinks, null, true, 4);
                activity.onListUpdated();
                break;
            }

            // Any kind other than 0 or 1 ignores the value and only tells the activity to react.
            default:
                activity.onQueryChanged();
                break;
        }
    }

}
