/*
 * Relays any received broadcast, ignoring its action and extras, as an app-widget update request
 * addressed only to the favorite widget provider.
 */
package com.lordemex.linkstore.service;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lordemex.linkstore.widget.WidgetFavoriteProvider;

public class WidgetUpdaterFavorite extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent_ = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Naming the provider class makes the broadcast explicit, so the category and notification
        // providers do not get it.
        intent_.setComponent(new ComponentName(context,WidgetFavoriteProvider.class));
        context.sendBroadcast(intent_);
    }
}
