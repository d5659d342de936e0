package app.fetcher

import app.model.LinkPreview

/**
 * Base of the link preview fetchers: load() fills preview from url and returns it. Fields stay
 * empty when nothing is found.
 */
abstract class PreviewFetcher(open val url: String) {
    val preview = LinkPreview("", "")

    abstract fun load(): LinkPreview
}
