package app.ui.linkitem;

import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import app.util2.CrashlyticsHelper;
import app.viewmodel.CommonViewModel;
import adapter.ItemAdapter;

/**
 * Stores a duration string on a link, saves the link through the view model and refreshes the
 * adapter, but only when the reloaded flag is true. Otherwise run() does nothing.
 */
public final class LinkDurationReloadRunnable implements Runnable {
    public final CommonViewModel viewModel;
    public final boolean reloaded;
    public final LinkItem linkItem;
    public final ItemAdapter adapter;
    public final String duration;

    public LinkDurationReloadRunnable(boolean z, LinkItem linkItem2, String str, CommonViewModel commonViewModel, ItemAdapter itemAdapter) {
        this.reloaded = z;
        this.linkItem = linkItem2;
        this.duration = str;
        this.viewModel = commonViewModel;
        this.adapter = itemAdapter;
    }

    @Override
    public final void run() {
        boolean z = this.reloaded;
        LinkItem linkItem = this.linkItem;
        String str = this.duration;
        CommonViewModel commonViewModel = this.viewModel;
        ItemAdapter itemAdapter = this.adapter;
        CrashlyticsHelper.requireNonNullParam(linkItem, "$linkItem");
        CrashlyticsHelper.requireNonNullParam(str, "$duration");
        CrashlyticsHelper.requireNonNullParam(commonViewModel, "$viewModel");
        CrashlyticsHelper.requireNonNullParam(itemAdapter, "$adapter");
        // The item is changed before updateLink and the adapter notification, so both see the new
        // duration and the reloaded mark.
        if (z) {
            linkItem.setReloadedDuration(true);
            linkItem.setDuration(str);
            commonViewModel.updateLink(linkItem);
            // Tell the adapter's observers that the data changed
            itemAdapter.notifyDataSetChanged();
        }
    }
}
