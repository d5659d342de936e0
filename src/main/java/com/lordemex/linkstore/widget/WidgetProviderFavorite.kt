/*
 * Redraws every instance of the favorites widget: the list rows come from WidgetServiceFavorite, a
 * tap on the header opens RootActivity with the "openFavoritesFromWidget" action, and the title is
 * the localized favorite label. Without widget premium only a premium title is set. onReceive
 * routes every broadcast into onUpdate, and a failure in either arms a 30-second alarm back to
 * this provider under request code 3, so the redraw repeats until one succeeds.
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
import app.prompt2.applyAppLanguage
import app.viewmodel.PremiumViewModel

class WidgetProviderFavorite : AppWidgetProvider() {

    /**
     * Bypasses AppWidgetProvider's own dispatch by not calling super, so every action ends in a
     * full redraw of the IDs found here.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(
                ComponentName(context, WidgetProviderFavorite::class.java)
            )
            this.onUpdate(context, appWidgetManager, ids)
        } catch (error: Exception) {
            // Retry the update in 30 seconds
            try {
                val intentToRepeat = Intent(context, WidgetProviderFavorite::class.java)
                // With request code 3 and the same action-free intent each time,
                // FLAG_UPDATE_CURRENT reuses one PendingIntent and set replaces any earlier alarm
                // for it, so only one retry is ever pending.
                val pendingIntentToRepeat = PendingIntent.getBroadcast(
                    context,
                    3,
                    intentToRepeat,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // FLAG_IMMUTABLE exists only from API 23.
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC follows wall-clock time without waking the device, so a retry due during
                // sleep fires at the next wake.
                alarmManager.set(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + 30000,
                    pendingIntentToRepeat
                )
            } catch (secondError: Exception) {
                // If arming the retry fails too, the error is only printed and no update is
                // scheduled.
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
                val views = RemoteViews(context.packageName, R.layout.widget_favorite)

                // Only false shows the premium title, and this RemoteViews then carries no click
                // intent, template or adapter.
                if (premium.isWidgetPremium() == false) {
                    views.setTextViewText(
                        R.id.textView_widgetTitle,
                        appContext.getString(R.string.premium)
                    )
                } else {
                    val pendingIntentRootPrimer = Intent(context, RootActivity::class.java)
                    // The action tells RootActivity what to open and also makes this intent differ
                    // from the secondary one, which has the same component and request code 0;
                    // without it both getActivity calls would resolve to one PendingIntent.
                    pendingIntentRootPrimer.action = "openFavoritesFromWidget"
                    val pendingIntentRootSecondary = Intent(context, RootActivity::class.java)


                    val pendingIntent1 = PendingIntent.getActivity(
                        context,
                        0,
                        pendingIntentRootPrimer,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )
                    // The list template stays mutable, or the rows' fill-in (action and link id) is dropped.
                    val pendingIntent2 = PendingIntent.getActivity(
                        context,
                        0,
                        pendingIntentRootSecondary,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // FLAG_MUTABLE exists only from API 31; earlier, a PendingIntent
                            // without FLAG_IMMUTABLE is mutable anyway.
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )
                    val service = Intent(context, WidgetServiceFavorite::class.java)

                    views.setTextViewText(
                        R.id.textView_widgetTitle,
                        appContext.getString(R.string.favorite)
                    )
                    views.setOnClickPendingIntent(R.id.linearLayout_widgetFavorite, pendingIntent1)
                    views.setPendingIntentTemplate(R.id.listView_widgetFavorite, pendingIntent2)
                    // The host binds to WidgetServiceFavorite through this intent to build the
                    // list rows.
                    views.setRemoteAdapter(R.id.listView_widgetFavorite, service)
                }

                appWidgetManager.updateAppWidget(appWidgetId, views)
            }

            // Reloads the list of every instance, re-queried here instead of taken from
            // appWidgetIds.
            appWidgetManager.notifyAppWidgetViewDataChanged(
                (appWidgetManager.getAppWidgetIds(
                    ComponentName(context, WidgetProviderFavorite::class.java)
                )),
                R.id.listView_widgetFavorite
            )
        } catch (error: Exception) {
            // Retry the update in 30 seconds
            try {
                val intentToRepeat = Intent(context, WidgetProviderFavorite::class.java)
                // Same request code 3 and delay as in onReceive, so a failure on either path
                // re-arms the one shared alarm.
                val pendingIntentToRepeat = PendingIntent.getBroadcast(
                    context,
                    3,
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
