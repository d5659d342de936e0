/*
 * Handles a category chosen for the widget. It saves the category's id and name in settings,
 * closes the chooser activity, and then fires a broadcast to WidgetProviderCategory through an
 * alarm so that the widget updates.
 */
package app.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.widget.WidgetProviderCategory
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity

import app.listener.CategoryMenuListener

class WidgetCategoryChooser(
    val activity: WidgetCategoryActivity,
    val settings: SettingsStore = activity.settingsStore()
) : CategoryMenuListener {

    override fun onCategoryChosen(categoryId: String, categoryName: String) {

        // Both values are stored before the broadcast is scheduled, so the provider can read them
        // when it runs.
        settings.putString("widgetChosenCategoryId", categoryId)
        settings.putString("widgetChosenCategoryName", categoryName)

        activity.finish()

        // The application, not the finishing activity, owns the alarm and its broadcast.
        val context = activity.applicationContext

        try {
            val intent: Intent = Intent(context, WidgetProviderCategory::class.java)
            // With request code 2 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
            // reused and updated. FLAG_IMMUTABLE is added only on API 23 and later.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 2, intent, if (Build.VERSION.SDK_INT >= 23)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // A trigger time in the past makes the widget update broadcast fire right away
            alarmManager[AlarmManager.RTC, 500] = pendingIntent
        } catch (e: Exception) {
            // A failure here is only printed. The settings are already saved and the activity is
            // already finished, so the widget just misses this update.
            e.printStackTrace()
        }
    }
}
