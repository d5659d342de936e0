/*
 * Draws the favorites widget. Any broadcast re-renders every instance through onUpdate. Premium
 * users get a localized "favorite" header that opens MainActivity with the action
 * "openFavoritesFromWidget", and a list filled through WidgetFavoriteService whose rows open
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
public class WidgetFavoriteProvider extends AppWidgetProvider {

    /**
     * Every intent, whatever its action, triggers a full refresh of all this provider's widget
     * ids; super.onReceive is not called.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetFavoriteProvider.class));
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

                RemoteViews remoteViews = new RemoteViews(newContext.getPackageName(), R.layout.widget_favorite);

                // For non-premium users only the title is set, so the widget has no click target
                // and no list.
                if (!preferences.isPremium()) {
                    remoteViews.setTextViewText(R.id.textView_widgetTitle,
                            newContext.getResources().getString(R.string.premium));
                } else {
                    remoteViews.setTextViewText(R.id.textView_widgetTitle,
                            newContext.getResources().getString(R.string.favorite));

                    Intent intent_title = new Intent(newContext, MainActivity.class);
                    // Both PendingIntents target MainActivity with request code 0; only this
                    // action keeps them apart, because without it they would resolve to the same
                    // PendingIntent.
                    intent_title.setAction("openFavoritesFromWidget");
                    PendingIntent pendingIntent = PendingIntent.getActivity(newContext,
                            0, intent_title, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The whole header container is clickable, not just the title text.
                    remoteViews.setOnClickPendingIntent(R.id.linearLayout_widgetFavorite, pendingIntent);

                    Intent intent = new Intent(newContext, WidgetFavoriteService.class);
                    remoteViews.setRemoteAdapter(R.id.listView_widgetFavorite, intent);

                    // Template for all row clicks, combined with each row's own fill-in intent.
                    Intent appIntent = new Intent(newContext, MainActivity.class);
                    PendingIntent pendingIntentRow = PendingIntent.getActivity(newContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setPendingIntentTemplate(R.id.listView_widgetFavorite, pendingIntentRow);
                }

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            // Makes each favorites list reload from its factory after the views are replaced.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView_widgetFavorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
