package com.lordemex.linkstore.previewer.glide

import app.linkpreview.PageMetaFetcher
import app.linkpreview.TweetPreviewFetcher
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import model.WebsiteImageModel
import java.io.InputStream

/**
 * Loads a WebsiteImageModel: the preview fetchers find the page's image (og:image or icon, a
 * tweet's media or avatar), which is then downloaded. An address with no such image is loaded as
 * the image itself (an account photo); what is no image fails, so the target shows its default.
 */
class WebsiteImageLoader : ModelLoader<WebsiteImageModel, InputStream> {
    override fun buildLoadData(model: WebsiteImageModel, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(model.url))

    override fun handles(model: WebsiteImageModel) = true

    class Fetcher(private val url: String) : DataFetcher<InputStream> {
        private var download: HttpUrlFetcher? = null

        // Glide calls this on its source executor, so the page is read there.
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            val preview = (if (url.contains("twitter.com")) TweetPreviewFetcher(url) else PageMetaFetcher(url)).load()
            download = HttpUrlFetcher(GlideUrl(preview.imageUrl.ifEmpty { url }), 10000)
            download!!.loadData(priority, callback)
        }

        override fun cleanup() { download?.cleanup() }

        override fun cancel() { download?.cancel() }

        override fun getDataClass() = InputStream::class.java

        override fun getDataSource() = DataSource.REMOTE
    }

    class Factory : ModelLoaderFactory<WebsiteImageModel, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory) = WebsiteImageLoader()

        override fun teardown() {}
    }
}
