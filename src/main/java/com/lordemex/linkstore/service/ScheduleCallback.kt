/*
 * Handles a full link list by expanding every link's notificationMap into NotificationItems. At
 * most one due, unshown item is shown per pass: its map entry is marked true and the link goes to
 * UpdateLinkRunnable on a new thread. Afterwards an RTC alarm for NotificationService is set at
 * the earliest unshown time.
 */
package com.lordemex.linkstore.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import base.app.common.data.repository.ItemRepository
import base.app.common.data.repository.UpdateLinkRunnable
import base.app.common.notification.ShowNotificationCallback
import base.app.common.util.context.WrappedContext
import com.lordemex.linkstore.database.item.LinkItem
import com.lordemex.linkstore.database.item.NotificationItem
import java.util.Date

class ScheduleCallback(private val repository: ItemRepository,
                       private val context: WrappedContext
) : (List<LinkItem>) -> Unit {
    override fun invoke(linkList: List<LinkItem>) {
        val transNotificationItems = ArrayList<ArrayList<NotificationItem>>(linkList.size)
        for (linkItem in linkList) {
            val itemNotificationItems = ArrayList<NotificationItem>(linkItem.notificationMap.size)
            // Keys are epoch-millisecond times held as strings, and values record whether that
            // time was shown; toLong throws on a non-numeric key.
            for ((time, show) in linkItem.notificationMap) {
                itemNotificationItems.add(
                    NotificationItem(
                        time.toLong(),
                        show,
                        linkItem
                    )
                )
            }
            transNotificationItems.add(itemNotificationItems)
        }
        val notificationItems = transNotificationItems.flatten()


        val showNotificationItems = ArrayList<NotificationItem>()
        val currentTime = Date().time
        for (notificationItem in notificationItems) {
            // An item is due when its time is now or past: with now at 10,000, an unshown item at
            // 9,000 qualifies and one at 11,000 does not.
            if (((notificationItem.time - currentTime) <= 0) && !notificationItem.show)
                showNotificationItems.add(notificationItem)
        }

        if (showNotificationItems.isNotEmpty()) {
            // The first due item in list order is taken, not the oldest; the other due items keep
            // false for a later pass.
            val showNotificationItem = showNotificationItems.first()
            val decNotificationItem = showNotificationItem.linkItem
            val decNotificationMap = decNotificationItem.notificationMap
            // Only the map changes here; the NotificationItem's own show copy stays false, so this
            // item still counts below.
            decNotificationMap[showNotificationItem.time.toString()] = true

            val callback = ShowNotificationCallback(this, showNotificationItem)
            Thread(UpdateLinkRunnable(repository, decNotificationItem, callback)).start()
        }

        val afterNotificationItems = ArrayList<NotificationItem>()
        for (notificationItem in notificationItems) {
            if (!notificationItem.show)
                afterNotificationItems.add(notificationItem)
        }

        if (afterNotificationItems.isNotEmpty()) {
            // Non-null because the list was checked non-empty. Since a just-shown item is still
            // included, a due time leads to a new alarm about five seconds ahead.
            val minNotificationItem = afterNotificationItems.minBy { it.time }!!
            var time = minNotificationItem.time


            // keep the alarm out of the past and not too close to now
            val millis = Date().time
            // For example, with now at 100,000: a time of 90,000 becomes 105,000, 110,000 becomes
            // 130,000, and 150,000 is kept.
            if (time < millis)
                time = millis + 5 * 1000
            else if ((time - millis) < 30 * 1000)
                time = millis + 30 * 1000

            try {
                val intent = Intent(context, NotificationService::class.java)
                // Request code 1 and this intent match LinkStoreApplication.onTrimMemory, so both
                // address one PendingIntent and a new set replaces the pending alarm.
                val pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.set(
                    AlarmManager.RTC,
                    time,
                    pendingIntent
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }
}
