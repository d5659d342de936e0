/*
 * Draws the category widget. Every broadcast ends in onUpdate, which re-renders all instances of
 * this provider. Premium users get the chosen category name or a prompt as the header, a header
 * tap that opens WidgetCategoryDialog, and a list filled through WidgetCategoryService whose rows
 * open MainActivity; other users see only a premium label.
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
public class WidgetCategoryProvider extends AppWidgetProvider {

    /**
     * Whatever the intent's action, this looks up every widget id of this provider and re-renders
     * them all; super.onReceive is not called, so the base class's per-action dispatch does not
     * run.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetCategoryProvider.class));
            onUpdate(context, appWidgetManager, appWidgetIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppPreferences preferences = AppPreferences.Companion.getInstance(context);

        // Header strings are read from the context returned here for the stored language, not from
        // the incoming context.
        Context newContext = LocaleHelper.applyLanguage(context, preferences.getLanguage());
        try {
            for (int appWidgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(newContext.getPackageName(), R.layout.widget_category);

                // Without premium only the header text is set, with no click handler and no list
                // adapter.
                if (!preferences.isPremium()) {
                    remoteViews.setTextViewText(R.id.textView_widgetCategoryName,
                            newContext.getResources().getString(R.string.premium));
                } else {
                    // "-" means no category has been chosen; it is also the default when the key
                    // is missing, and the next line maps null to it so equals cannot throw.
                    String chosenCategory = preferences.sharedPreferences.getString("widgetChosenCategoryName", "-");
                    if (chosenCategory == null) chosenCategory = "-";
                    if (!chosenCategory.equals("-")) {
                        remoteViews.setTextViewText(R.id.textView_widgetCategoryName,
                                chosenCategory);
                    } else {
                        remoteViews.setTextViewText(R.id.textView_widgetCategoryName,
                                newContext.getResources().getString(R.string.choose));
                    }

                    Intent alertDialogIntent = new Intent(newContext, WidgetCategoryDialog.class);
                    PendingIntent alertDialogPendingIntent = PendingIntent.getActivity(newContext,
                            0, alertDialogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.linearLayout_widgetCategory,
                            alertDialogPendingIntent);

                    // The intent only names the service; list rows come from the factory that the
                    // service returns.
                    Intent intent = new Intent(newContext, WidgetCategoryService.class);
                    remoteViews.setRemoteAdapter(R.id.listView_widgetCategory, intent);

                    // One template serves every row: a row click launches MainActivity with this
                    // intent, merged with any fill-in intent that row sets.
                    Intent appIntent = new Intent(newContext, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(newContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setPendingIntentTemplate(R.id.listView_widgetCategory,
                            pendingIntent);
                }

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }

            // This runs once after the loop, so every bound list asks its factory for data again
            // even when its views did not change.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView_widgetCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
