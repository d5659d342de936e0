/*
 * Pairs a link with a changeable time and a fixed show flag.
 */
package com.lordemex.linkstore.database.item

data class NotificationItem(
    var time: Long,
    val show: Boolean,
    val linkItem: LinkItem
)
