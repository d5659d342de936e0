package com.lordemex.linkstore

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import app.billing.BillingManager
import com.android.billingclient.api.PlayStore
import com.lordemex.linkstore.common.general.SettingsStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Calendar

/** Runs the main looper until [check] holds, at most [tries] times, waiting for the work run off it. */
fun idleUntil(tries: Int = 300, check: () -> Boolean) {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(10)
    }
}

/** Gives the active network internet access, or takes it away. */
fun online(connected: Boolean) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (connected) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** Buys the reminder purchase through the billing stand-in's store side and waits until the app knows it. */
fun buyReminders() {
    val app = RuntimeEnvironment.getApplication()
    PlayStore.sell("lordemex.linkstore.notification", "inapp", 990_000, "USD")
    PlayStore.purchase("lordemex.linkstore.notification")
    BillingManager.getInstance(app).refresh()
    idleUntil(1000) { SettingsStore.getInstance(app).sharedPreferences!!.getBoolean("premiumNotification", false) }
}

/** In the open reminder dialog: picks a date and/or a time (at half past) with the pickers, then presses Save. */
fun pickAndSave(day: Calendar?, hour: Int?, dialog: Dialog = ShadowDialog.getLatestDialog()) {
    if (day != null) {
        dialog.findViewById<View>(R.id.imageButton_notificationDate)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    if (hour != null) {
        dialog.findViewById<View>(R.id.imageButton_notificationTime)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(hour, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    dialog.findViewById<View>(R.id.button_save)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
