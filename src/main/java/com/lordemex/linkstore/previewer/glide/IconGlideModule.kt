package com.lordemex.linkstore.previewer.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.module.GlideModule
import model.WebsiteImageModel
import java.io.InputStream

/**
 * Website image models (one model for page previews and photos) get their own factory, and are
 * read as an InputStream. Without Glide's annotation processor the module is found
 * through its meta-data entry in the manifest, hence GlideModule.
 */
class IconGlideModule : AppGlideModule(), GlideModule {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(WebsiteImageModel::class.java, InputStream::class.java, WebsiteImageLoader.Factory())
    }
}
