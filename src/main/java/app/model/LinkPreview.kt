package app.model

/**
 * A link's title and the address of its preview image, as the preview fetchers find them.
 */
data class LinkPreview(var title: String, var imageUrl: String)
