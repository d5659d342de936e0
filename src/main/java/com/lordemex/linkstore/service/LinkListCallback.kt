/*
 * For each loaded link, requests a preview whose callback may store a new image: links containing
 * twitter.com go through TwitterPreviewLoader, and all others go through LinkPreviewListener
 * wrapped by c_2.
 */
package com.lordemex.linkstore.service

import com.lordemex.linkstore.database.item.CategoryItem
import com.lordemex.linkstore.database.item.LinkItem
import com.lordemex.linkstore.database.item.NotificationItem
import core.app.shared.data.LinkPreviewListener
import core.app.shared.data.TwitterPreviewLoader
import core.app.shared.data.callback.DataCallback
import k.b.a.a.c_2

class LinkListCallback(val task: CategoryTask) : DataCallback() {
    override fun onDataLoaded(categories: List<CategoryItem>?, links : List<LinkItem>?, notifications : MutableList<NotificationItem>?,
                              link : LinkItem?) {
        // A null link list does nothing.
        links?.forEach {
            // This is a plain, case-sensitive substring test, so a value with twitter.com anywhere
            // in it, even in a query string, takes the Twitter path.
            if (it.value.contains("twitter.com")) {
                TwitterPreviewLoader.load(link = it.value, callback =  TwitterPreviewCallback(link = it, linkList = this))
            } else {
                val parser = LinkPreviewListener(LinkPreviewCallback(link = it, linkList = this))
                val previewParser = c_2(parser)
                previewParser.c_4 = it.value
                previewParser.b(null).execute()
            }
        }
    }
}
