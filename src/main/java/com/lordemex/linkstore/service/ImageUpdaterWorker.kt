package com.lordemex.linkstore.service

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lordemex.linkstore.database.item.LinkItem
import linkstore.app.core.data.repository.LinkRepository
import linkstore.app.core.web.PageLoader
import linkstore.app.core.callback.ImageUpdateCallback

/**
 * Worker that updates the images of the stored links.
 */
class ImageUpdaterWorker(val context: Context, parameters: WorkerParameters):
    Worker(context, parameters) {
    override fun doWork(): Result {
        val linkRepository = LinkRepository(context)
        linkRepository.getLinks(true, null, LinkListUpdater(linkRepository))

        // Success is returned without checking any image update result, so WorkManager never
        // retries this work even when page loads fail.
        return Result.success()
    }

    /**
     * Receives the link list from linkRepository and starts an image update for each link.
     */
    class LinkListUpdater(val linkRepository: LinkRepository): (List<LinkItem>) -> Unit{
        override fun invoke(linkList: List<LinkItem>) {
            for(link in linkList){
                // One page load starts per link; an empty list starts none.
                PageLoader.load(link.getValue(),  ImageUpdateCallback(link, this))
            }
        }
    }
}
