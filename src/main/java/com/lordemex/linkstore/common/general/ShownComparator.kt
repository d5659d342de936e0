/*
 * Orders notification items by their shown value in ascending order.
 */
package com.lordemex.linkstore.common.general

import com.lordemex.linkstore.datamanager.database.item.NotificationItem

class ShownComparator : Comparator<NotificationItem> {

    override fun compare(o1: NotificationItem, o2: NotificationItem): Int {
        return compareValues(o1.shown, o2.shown)
    }
}
