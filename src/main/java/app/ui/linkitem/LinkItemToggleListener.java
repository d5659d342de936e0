/*
 * Sends a click on a link to a LinkFolderListener, either opening the link or toggling its
 * favorite state, depending on an action code stored at construction.
 */
package app.ui.linkitem;

import android.view.View;
import app.util2.CrashlyticsHelper;

import com.lordemex.linkstore.datamanager.database.item.LinkItem;
import listeners.LinkFolderListener;

public final class LinkItemToggleListener implements View.OnClickListener {
    /**
     * 0 opens the link; every other value, not just 1, toggles the favorite.
     */
    public final int action;
    public final LinkFolderListener listener;
    public final LinkItem linkItem;

    public LinkItemToggleListener(LinkFolderListener linkFolderListener, LinkItem linkItem2, int i) {
        this.action = i;
        this.listener = linkFolderListener;
        this.linkItem = linkItem2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LinkFolderListener linkFolderListener = this.listener;
                LinkItem linkItem2 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkFolderListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem2, "$linkItem");
                linkFolderListener.openLink(linkItem2);
                return;
            // Only code 0 avoids this branch, so a caller that wants to open the link must pass
            // exactly 0.
            default:
                LinkFolderListener linkFolderListener2 = this.listener;
                LinkItem linkItem3 = this.linkItem;
                CrashlyticsHelper.requireNonNullParam(linkFolderListener2, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(linkItem3, "$linkItem");
                linkFolderListener2.toggleFavorite(linkItem3);
                return;
        }
    }
}
