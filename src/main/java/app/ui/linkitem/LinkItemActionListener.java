/*
 * Forwards a click on a link row to a LinkItemClickListener, choosing the method by an action code
 * the caller passes in. Listener, link and code are all fixed at construction, so each instance
 * always makes the same call with the same LinkItem.
 */
package app.ui.linkitem;

import android.view.View;
import app.util2.CrashlyticsHelper;

import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import app.listener.LinkItemClickListener;

public final class LinkItemActionListener implements View.OnClickListener {
    /**
     * 0 opens the link, 1 toggles its favorite state, and any other value, not only 2, adds a
     * notification.
     */
    public final int action;
    public final LinkItemClickListener listener;
    public final LinkItem linkItem;

    /**
     * Argument order is listener, link, then action code.
     */
    public LinkItemActionListener(LinkItemClickListener linkItemClickListener, LinkItem linkItem2, int i) {
        this.action = i;
        this.listener = linkItemClickListener;
        this.linkItem = linkItem2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LinkItemClickListener linkItemClickListener = this.listener;
                LinkItem linkItem2 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem2, "$linkItem");
                linkItemClickListener.openLink(linkItem2);
                return;
            case 1:
                LinkItemClickListener linkItemClickListener2 = this.listener;
                LinkItem linkItem3 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener2, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem3, "$linkItem");
                linkItemClickListener2.toggleFavorite(linkItem3);
                return;
            // Reached by every action code other than 0 and 1, including negative values.
            default:
                LinkItemClickListener linkItemClickListener3 = this.listener;
                LinkItem linkItem4 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener3, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem4, "$linkItem");
                linkItemClickListener3.addNotification(linkItem4);
                return;
        }
    }
}
