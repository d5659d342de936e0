/*
 * Handles previews of non-Twitter links: a changed image URL is set on the link and saved on an
 * AsyncTask.
 */
package com.lordemex.linkstore.service

import android.os.AsyncTask
import com.lordemex.linkstore.database.item.LinkItem
import core.app.shared.data.callback.PreviewCallback

class LinkPreviewCallback(val link: LinkItem, val linkList: LinkListCallback) : PreviewCallback() {
    override fun onPreviewLoaded(title: String, imageUrl: String) {
        // An unchanged URL, or one of five characters or fewer, writes nothing; the title is
        // ignored.
        if (link.image != imageUrl && imageUrl.length > 5) {
            link.image = imageUrl

            AsyncTask.execute { linkList.task.callback.repository.linkRepository.update(link = link, store = linkList.task.callback.store, callback = null) }
        }
    }
}
