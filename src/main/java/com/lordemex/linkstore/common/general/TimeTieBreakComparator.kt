/*
 * Wraps another notification comparator and uses ascending time only when it reports a tie, for
 * example wrapping ShownComparator.
 */
package com.lordemex.linkstore.common.general

import com.lordemex.linkstore.datamanager.database.item.NotificationItem

class TimeTieBreakComparator(
    val delegate: Comparator<NotificationItem>,
) : Comparator<NotificationItem> {
    override fun compare(o1: NotificationItem, o2: NotificationItem): Int {
        val delegated = delegate.compare(o1, o2)
        return if (delegated == 0) compareValues(o1.time, o2.time) else delegated
    }
}
