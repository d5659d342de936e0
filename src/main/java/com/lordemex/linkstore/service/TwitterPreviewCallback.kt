/*
 * Handles Twitter previews the same way as LinkPreviewCallback: a new image URL is set on the
 * link, then saved through the repository on an AsyncTask.
 */
package com.lordemex.linkstore.service

import android.os.AsyncTask
import com.lordemex.linkstore.database.item.LinkItem
import core.app.shared.data.callback.PreviewCallback

class TwitterPreviewCallback(val link: LinkItem, val linkList: LinkListCallback) : PreviewCallback() {
    override fun onPreviewLoaded(title: String, imageUrl: String) {
        // The title is ignored, and an unchanged URL or one of five characters or fewer leaves the
        // link untouched.
        if (link.image != imageUrl && imageUrl.length > 5) {
            link.image = imageUrl

            AsyncTask.execute { linkList.task.callback.repository.linkRepository.update(link = link, store = linkList.task.callback.store, callback = null) }
        }
    }
}
