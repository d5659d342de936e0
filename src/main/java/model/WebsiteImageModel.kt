package model

/**
 * Glide model for the preview image of the page at url (its og:image or icon); loaded by
 * com.lordemex.linkstore.previewer.glide.WebsiteImageLoader.
 */
data class WebsiteImageModel(val url: String)
