/*
 * Relays any received broadcast, whatever its contents, as an app-widget update request addressed
 * only to the category widget provider.
 */
package com.lordemex.linkstore.service;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lordemex.linkstore.widget.WidgetCategoryProvider;

public class WidgetUpdaterCategory extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent_ = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // An explicit component means only this provider gets the update, not the app's other
        // widget providers.
        intent_.setComponent(new ComponentName(context,WidgetCategoryProvider.class));
        context.sendBroadcast(intent_);
    }
}
