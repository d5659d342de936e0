/*
 * Routes a click to one of four handlers, picked by which constructor built the listener. Each
 * constructor stores a kind code from 0 to 3 together with a target and an item, both held as
 * Object. onClick switches on that kind and casts the two values back to the types that
 * constructor took. Kinds 0 and 2 hand a category to a click listener or a menu listener, kind 1
 * opens the link of a notification, and kind 3 closes a dialog and then runs a callback. All
 * fields are final, so one instance always performs the same action.
 */
package app.ui.linkitem;

import android.app.Dialog;
import app.util2.CrashlyticsHelper;
import android.view.View;

import kotlin.jvm.functions.Function1;
import com.lordemex.linkstore.datamanager.database.item.CategoryItem;
import com.lordemex.linkstore.datamanager.database.item.NotificationItem;
import listener.CategoryClickListener;
import app.listener.CategoryMenuListener;
import listeners.NotificationClickListener;

public final class CategoryNotificationListener implements View.OnClickListener {
    /**
     * Holds the CategoryItem, NotificationItem or Function1 that was passed in, depending on kind;
     * only the cast in the matching onClick branch fits it.
     */
    public final Object item;
    /**
     * Holds the CategoryClickListener, NotificationClickListener, CategoryMenuListener or Dialog,
     * again depending on kind.
     */
    public final Object target;
    /**
     * 0 is a category click, 1 a notification, 2 a category menu choice and 3 a dialog plus
     * callback; only the constructors set it.
     */
    public final int kind;

    public CategoryNotificationListener(CategoryClickListener categoryClickListener, CategoryItem categoryItem) {
        this.kind = 0;
        this.target = categoryClickListener;
        this.item = categoryItem;
    }

    public CategoryNotificationListener(NotificationClickListener notificationClickListener, NotificationItem notificationItem) {
        this.kind = 1;
        this.target = notificationClickListener;
        this.item = notificationItem;
    }

    public CategoryNotificationListener(CategoryMenuListener categoryMenuListener, CategoryItem categoryItem) {
        this.kind = 2;
        this.target = categoryMenuListener;
        this.item = categoryItem;
    }

    public CategoryNotificationListener(Dialog dialog, Function1 callback) {
        this.kind = 3;
        this.target = dialog;
        this.item = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryClickListener categoryClickListener = (CategoryClickListener) this.target;
                CategoryItem categoryItem = (CategoryItem) this.item;
                CrashlyticsHelper.requireNonNullParam(categoryClickListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(categoryItem, "$categoryItem");
                categoryClickListener.openCategory(categoryItem);
                return;
            case 1:
                NotificationClickListener notificationClickListener = (NotificationClickListener) this.target;
                NotificationItem notificationItem = (NotificationItem) this.item;
                int i = NotificationHolder.VIEW_TYPE;
                CrashlyticsHelper.requireNonNullParam(notificationClickListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(notificationItem, "$notificationItem");
                // The listener gets the notification's LinkItem, not the NotificationItem itself.
                notificationClickListener.openLink(notificationItem.getLinkItem());
                return;
            case 2:
                CategoryMenuListener categoryMenuListener = (CategoryMenuListener) this.target;
                CategoryItem categoryItem2 = (CategoryItem) this.item;
                CrashlyticsHelper.requireNonNullParam(categoryMenuListener, "$clickListener");
                CrashlyticsHelper.requireNonNullParam(categoryItem2, "$categoryItem");
                // The menu listener receives only the category's id and name, not the item object.
                categoryMenuListener.onCategoryChosen(categoryItem2.getId(), categoryItem2.getName());
                return;
            // Only the Dialog constructor sets kind 3, so this branch is the dialog case.
            default:
                Dialog dialog = (Dialog) this.target;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                Function1 callback = (Function1) this.item;
                CrashlyticsHelper.requireNonNullParam(callback, "$callback");
                // The dialog is dismissed before the callback runs, and the callback is invoked
                // with null as its argument.
                dialog.dismiss();
                callback.invoke(null);
                return;
        }
    }
}
