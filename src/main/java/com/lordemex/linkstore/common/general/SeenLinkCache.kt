/*
 * Process-wide set of seen link strings kept in insertion order; clearStaleEntries empties it at
 * most once per minute.
 */
package com.lordemex.linkstore.common.general

import time.Clock

object SeenLinkCache {

    val seenLinks = LinkedHashSet<String>()

    var refreshed = false

    var lastClearTime = 0L

    fun clearStaleEntries() {
        val currentTime = Clock.now()

        val duration = currentTime - lastClearTime
        if (duration > 60 * 1000L) {
            lastClearTime = currentTime
            seenLinks.clear()
        }
    }
}
