/*
 * Redraws every instance of the category widget: the list rows come from WidgetServiceCategory, a
 * tap on the header opens WidgetCategoryActivity, and the title shows the stored category name.
 * When widget premium is off, only a premium title is set, with no click or list wiring. onReceive
 * turns every broadcast into a call to onUpdate, and a failure in either arms a 30-second alarm
 * that broadcasts back to this provider, so the redraw repeats until one succeeds.
 */
package com.lordemex.linkstore.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import com.lordemex.linkstore.R
import com.lordemex.linkstore.root.RootActivity
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity
import app.prompt2.applyAppLanguage
import app.viewmodel.PremiumViewModel

class WidgetProviderCategory : AppWidgetProvider() {

    /**
     * Overrides AppWidgetProvider's own dispatch without calling super, so every action, including
     * delete or options changes, ends in the same full redraw of the IDs looked up here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, WidgetProviderCategory::class.java)
            )
            this.onUpdate(context, appWidgetManager, ids)
        } catch (error: Exception) {
            // Retry the update in 30 seconds
            try {
                val intentToRepeat = Intent(context, WidgetProviderCategory::class.java)
                // Request code 2 and the same action-free explicit intent each time give one
                // stable PendingIntent; FLAG_UPDATE_CURRENT reuses it and set replaces any earlier
                // alarm for it, so repeated failures leave a single pending retry.
                val pendingIntentToRepeat = PendingIntent.getBroadcast(
                    context,
                    2,
                    intentToRepeat,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC follows wall-clock time and does not wake the device, so a retry that falls
                // due during sleep is delivered at the next wake.
                alarmManager.set(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 30000,
                    pendingIntentToRepeat
                )
            } catch (secondError: Exception) {
                // If the retry cannot be armed either, the error is only printed and no further
                // update is scheduled.
                secondError.printStackTrace()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        try {
            val premium = PremiumViewModel(context)

            val appContext = applyAppLanguage(context)

            for (appWidgetId in appWidgetIds) {
                val views = RemoteViews(context.packageName, R.layout.widget_category)

                // Only a false result shows the premium title; this fresh RemoteViews then gets no
                // click intent, template or adapter.
                if (premium.isWidgetPremium() == false) {
                    views.setTextViewText(
                        R.id.textView_widgetTitle,
                        appContext.getString(R.string.premium)
                    )
                } else {
                    val preferences = premium.preferences
                    // "-" marks that no category was chosen: both an unset key and a stored "-"
                    // make the title show the "choose" string.
                    var categoryName =
                        preferences.getString(
                        "widgetChosenCategoryName",
                        "-"
                    )

                    if (categoryName == "-") {
                        categoryName = context.getString(R.string.choose)
                    }

                    val pendingIntentWidgetCategory = Intent(
                        context,
                        WidgetCategoryActivity::class.java
                    )
                    val pendingIntentRoot = Intent(context, RootActivity::class.java)

                    // The header intent targets WidgetCategoryActivity and the template targets
                    // RootActivity, so both can use request code 0 without resolving to the same
                    // PendingIntent.
                    val pendingIntent1 = PendingIntent.getActivity(
                        context,
                        0,
                        pendingIntentWidgetCategory,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // The list template stays mutable, or the rows' fill-in (action and link id) is dropped.
                    val pendingIntent2 = PendingIntent.getActivity(
                        context,
                        0,
                        pendingIntentRoot,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // FLAG_MUTABLE exists only from API 31; below that, a PendingIntent
                            // without FLAG_IMMUTABLE is already mutable.
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )
                    val service = Intent(context, WidgetServiceCategory::class.java)

                    views.setTextViewText(R.id.textView_widgetTitle, categoryName)

                    views.setOnClickPendingIntent(
                        R.id.linearLayout_widgetCategory,
                        pendingIntent1
                    )
                    views.setPendingIntentTemplate(R.id.listView_widgetCategory, pendingIntent2)
                    // The host binds to WidgetServiceCategory through this intent to build the
                    // list rows.
                    views.setRemoteAdapter(R.id.listView_widgetCategory, service)
                }

                // updateAppWidget replaces this instance's whole view state with the RemoteViews
                // built above.
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }

            // Reloads the list of every instance, re-queried here instead of taken from
            // appWidgetIds, so the factories fetch fresh rows.
            appWidgetManager.notifyAppWidgetViewDataChanged(
                (appWidgetManager.getAppWidgetIds(
                    ComponentName(context, WidgetProviderCategory::class.java)
                )),
                R.id.listView_widgetCategory
            )
        } catch (error: Exception) {
            // Retry the update in 30 seconds
            try {
                val intentToRepeat = Intent(context, WidgetProviderCategory::class.java)
                // Same request code and delay as the onReceive path, so a failure in either one
                // re-arms the single shared alarm.
                val pendingIntentToRepeat = PendingIntent.getBroadcast(
                    context,
                    2,
                    intentToRepeat,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 30000,
                    pendingIntentToRepeat
                )
            } catch (secondError: Exception) {
                secondError.printStackTrace()
            }
        }

    }

}
