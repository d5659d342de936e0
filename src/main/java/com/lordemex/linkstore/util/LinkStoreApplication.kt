/*
 * On start, enables compat vector resources, initializes Firebase, then runs the ad SDK's
 * initialization and app-volume steps inline under the lock of the object from zn2.e(). When the
 * UI is hidden, it sets RTC alarms: one five seconds ahead for NotificationService and one each
 * for three widget providers.
 */
package com.lordemex.linkstore.util

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import androidx.appcompat.app.AppCompatDelegate
import c.h.b.b.f.b
import c.h.b.b.h.a.a0
import c.h.b.b.h.a.ao2
import c.h.b.b.h.a.bo2
import c.h.b.b.h.a.cl
import c.h.b.b.h.a.f
import c.h.b.b.h.a.fb
import c.h.b.b.h.a.ml2
import c.h.b.b.h.a.qn
import c.h.b.b.h.a.wa
import c.h.b.b.h.a.yn2
import c.h.b.b.h.a.zn2
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.FirebaseApp
import com.lordemex.linkstore.service.NotificationService
import com.lordemex.linkstore.widget.WidgetProviderCategory
import com.lordemex.linkstore.widget.WidgetProviderFavorite
import com.lordemex.linkstore.widget.WidgetProviderNotification
import java.util.Date
import p.y.t_2

class LinkStoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        FirebaseApp.initializeApp(this)

        // mobile ads initialization
        val listener = OnInitializationCompleteListener { }
        val settingManager = zn2.e()
        // Three branches follow. If d is already true, the listener is only added. If e is true,
        // a() is called. Otherwise d is set before the work, so any later pass through this block
        // only adds its listener.
        synchronized(settingManager.b) {
            if (settingManager.d) {
                zn2.e().a_5.add(listener)
            } else if (settingManager.e) {
                settingManager.a()
            } else {
                settingManager.d = true
                zn2.e().a_5.add(listener)
                try {
                    if (wa.b == null) {
                        wa.b = wa()
                    }
                    wa.b.b(this, null)
                    settingManager.d(this)
                    settingManager.c_4.j4(settingManager.a(null))
                    settingManager.c_4.j1(fb())
                    settingManager.c_4.X()
                    val service = settingManager.c_4
                    val initRunnable = yn2(settingManager, this)
                    service.r8(null, b(initRunnable))
                    // This runs only when either field of g differs from -1. A RemoteException
                    // here is logged without leaving the outer try.
                    if (settingManager.g.a != -1 || settingManager.g.b != -1) {
                        val requestConfiguration = settingManager.g
                        try {
                            settingManager.c_4.M1(f(requestConfiguration))
                        } catch (e: RemoteException) {
                            cl.h4("Unable to set request configuration parcel.", e)
                        }
                    }
                    a0.a(this)
                    val flag = a0.y2
                    if (!ml2.j.f.a(flag) && !settingManager.b().endsWith("0")) {
                        cl.J4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        settingManager.h = ao2(settingManager)
                        qn.b.post(bo2(settingManager, listener))
                    }
                } catch (e: RemoteException) {
                    cl.p4("MobileAdsSettingManager initialization failed", e)
                }
            }
        }

        // mobile ads app volume
        val volumeManager = zn2.e()
        // The first argument is the constant true; the volume set below is 0.1, inside the 0-to-1
        // range the message states.
        t_2.d(true, "The app volume must be a value between 0 and 1 inclusive.")
        synchronized(volumeManager.b) {
            // This step comes after the initialization block within the same onCreate and takes
            // the same lock object.
            t_2.o(volumeManager.c_4 != null, "MobileAds.initialize() must be called prior to setting the app volume.")
            try {
                volumeManager.c_4.F4(0.1f)
            } catch (e: RemoteException) {
                cl.h4("Unable to set app volume.", e)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Alarms are scheduled only at TRIM_MEMORY_UI_HIDDEN, which comes when the app's UI leaves
        // the screen; other levels only reach the superclass.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            val time = Date().time
            // The start is five seconds after now: at 1,000,000 ms, the alarm fires at 1,005,000
            // ms.
            val start = time + 5 * 1000
            try {
                val intent = Intent(this, NotificationService::class.java)
                // Request code 1 and this intent match ScheduleCallback, so this replaces any
                // NotificationService alarm that callback set.
                val pendingIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(AlarmManager.RTC, start, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // 500, 1000 and 1500 are absolute epoch milliseconds under RTC, long past, so these
            // alarms fire as soon as they are set.
            val start2 = 500L
            try {
                val intent = Intent(this, WidgetProviderCategory::class.java)
                // Each widget alarm has its own component and request code (2, 3 or 4), so none
                // replaces another or the NotificationService alarm.
                val pendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(AlarmManager.RTC, start2, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val start3 = 1000L
            // Each try catches any Exception and only prints it, so one failed alarm does not stop
            // the ones after it.
            try {
                val intent = Intent(this, WidgetProviderFavorite::class.java)
                val pendingIntent = PendingIntent.getBroadcast(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(AlarmManager.RTC, start3, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val start4 = 1500L
            try {
                val intent = Intent(this, WidgetProviderNotification::class.java)
                val pendingIntent = PendingIntent.getBroadcast(this, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(AlarmManager.RTC, start4, pendingIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
