/*
 * Relays any received broadcast as an app-widget update request addressed only to the notification
 * widget provider, without reading the incoming intent.
 */
package com.lordemex.linkstore.service;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lordemex.linkstore.widget.WidgetNotificationProvider;

public class WidgetUpdaterNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent_ = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The component pins delivery to this one provider. A bare update action would not say
        // which widget should refresh.
        intent_.setComponent(new ComponentName(context,WidgetNotificationProvider.class));
        context.sendBroadcast(intent_);
    }
}
