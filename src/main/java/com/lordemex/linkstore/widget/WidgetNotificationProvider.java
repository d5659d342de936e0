/*
 * Draws the notification widget. Each broadcast re-renders every instance through onUpdate.
 * Premium users get a localized header that opens MainActivity with the action
 * "openNotificationFromWidget", and a list bound to WidgetNotificationService whose rows open
 * MainActivity; other users see only a premium label.
 */
package com.lordemex.linkstore.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.linkstore.core.data.AppPreferences;
import app.linkstore.core.data.LocaleHelper;

import com.lordemex.linkstore.R;
import com.lordemex.linkstore.main.MainActivity;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetNotificationProvider extends AppWidgetProvider {

    /**
     * Ignores the intent's action and refreshes every widget id of this provider; the base class's
     * onReceive is never called.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetNotificationProvider.class));
            onUpdate(context, appWidgetManager, appWidgetIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppPreferences preferences = AppPreferences.Companion.getInstance(context);

        Context newContext = LocaleHelper.applyLanguage(context, preferences.getLanguage());
        try {
            for (int appWidgetId : appWidgetIds) {

                RemoteViews remoteViews = new RemoteViews(newContext.getPackageName(), R.layout.widget_notification);

                // Non-premium widgets get only the premium text: no header click and no list
                // adapter.
                if (!preferences.isPremium()) {
                    remoteViews.setTextViewText(R.id.textView_widgetTitle,
                            newContext.getResources().getString(R.string.premium));
                } else {
                    remoteViews.setTextViewText(R.id.textView_widgetTitle,
                            newContext.getResources().getString(R.string.notification));

                    Intent intent_title = new Intent(newContext, MainActivity.class);
                    // The action separates this PendingIntent from the row template below, which
                    // uses the same activity and request code 0.
                    intent_title.setAction("openNotificationFromWidget");
                    PendingIntent pendingIntent = PendingIntent.getActivity(newContext,
                            0, intent_title, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Only the title text view is clickable here, unlike the favorites widget,
                    // which attaches the click to its container.
                    remoteViews.setOnClickPendingIntent(R.id.textView_widgetTitle, pendingIntent);

                    // The list is bound to the service this intent names; its rows come from
                    // whatever factory that service returns.
                    Intent intent = new Intent(newContext, WidgetNotificationService.class);
                    remoteViews.setRemoteAdapter(R.id.listView_widgetNotification, intent);

                    // Shared row template: each row's fill-in intent is merged into this
                    // MainActivity launch.
                    Intent appIntent = new Intent(newContext, MainActivity.class);
                    PendingIntent pendingIntentRow = PendingIntent.getActivity(newContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setPendingIntentTemplate(R.id.listView_widgetNotification, pendingIntentRow);
                }

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            // Sent once after all widgets are rebuilt, so every notification list reloads its
            // data.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView_widgetNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
