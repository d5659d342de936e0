/*
 * Dispatches a click on a link to one of three LinkMenuListener callbacks, chosen by an action
 * code fixed at construction. Whichever callback runs receives the same LinkItem.
 */
package app.ui.linkitem;

import android.view.View;

import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import app.util2.CrashlyticsHelper;
import wd.LinkMenuListener;

public final class LinkItemMenuListener implements View.OnClickListener {
    /**
     * 0 reports a link click, 1 opens the link's options, and any other value reports an icon
     * click.
     */
    public final int action;
    public final LinkMenuListener listener;
    public final LinkItem linkItem;

    /**
     * Argument order is listener, link, then action code.
     */
    public LinkItemMenuListener(LinkMenuListener linkMenuListener, LinkItem linkItem2, int i) {
        this.action = i;
        this.listener = linkMenuListener;
        this.linkItem = linkItem2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LinkMenuListener linkMenuListener = this.listener;
                LinkItem linkItem2 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkMenuListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem2, "$linkItem");
                linkMenuListener.onLinkClick(linkItem2);
                return;
            case 1:
                LinkMenuListener linkMenuListener2 = this.listener;
                LinkItem linkItem3 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkMenuListener2, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem3, "$linkItem");
                linkMenuListener2.onLinkOptionsClick(linkItem3);
                return;
            // Every code other than 0 and 1 is treated as an icon click.
            default:
                LinkMenuListener linkMenuListener3 = this.listener;
                LinkItem linkItem4 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkMenuListener3, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem4, "$linkItem");
                linkMenuListener3.onLinkIconClick(linkItem4);
                return;
        }
    }
}
