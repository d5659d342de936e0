/*
 * Forwards a click to a LinkItemClickListener method that takes both a link and its list position,
 * choosing rate, delete, edit or share by an action code. The position is stored at construction.
 * The value passed on is therefore the one the row had when this listener was made, not the row's
 * place at click time.
 */
package app.ui.linkitem;

import android.view.View;
import app.util2.CrashlyticsHelper;

import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import app.listener.LinkItemClickListener;

public final class LinkItemPositionListener implements View.OnClickListener {
    /**
     * 0 rates, 1 deletes, 2 edits, and any other value shares the link.
     */
    public final int action;
    public final LinkItemClickListener listener;
    public final LinkItem linkItem;
    /**
     * Row index, passed unchanged to whichever callback runs.
     */
    public final int position;

    /**
     * The constructor takes the position before the action (i, then i2); swapping the two
     * arguments would change both the action taken and the position reported.
     */
    public LinkItemPositionListener(LinkItemClickListener linkItemClickListener, LinkItem linkItem2, int i, int i2) {
        this.action = i2;
        this.listener = linkItemClickListener;
        this.linkItem = linkItem2;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LinkItemClickListener linkItemClickListener = this.listener;
                LinkItem linkItem2 = this.linkItem;
                int i = this.position;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem2, "$linkItem");
                linkItemClickListener.rateLink(linkItem2, i);
                return;
            case 1:
                LinkItemClickListener linkItemClickListener2 = this.listener;
                LinkItem linkItem3 = this.linkItem;
                int i2 = this.position;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener2, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem3, "$linkItem");
                linkItemClickListener2.deleteLink(linkItem3, i2);
                return;
            case 2:
                LinkItemClickListener linkItemClickListener3 = this.listener;
                LinkItem linkItem4 = this.linkItem;
                int i3 = this.position;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener3, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem4, "$linkItem");
                linkItemClickListener3.editLink(linkItem4, i3);
                return;
            // Any code above 2 or below 0 shares the link.
            default:
                LinkItemClickListener linkItemClickListener4 = this.listener;
                LinkItem linkItem5 = this.linkItem;
                int i4 = this.position;
                CrashlyticsHelper.requireNonNullParam(linkItemClickListener4, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem5, "$linkItem");
                linkItemClickListener4.shareLink(linkItem5, i4);
                return;
        }
    }
}
