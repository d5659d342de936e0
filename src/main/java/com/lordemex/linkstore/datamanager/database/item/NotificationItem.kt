/*
 * Pairs a link with a notification time and a shown flag.
 */
package com.lordemex.linkstore.datamanager.database.item

data class NotificationItem(var time: Long, val shown: Boolean, val linkItem: LinkItem)
