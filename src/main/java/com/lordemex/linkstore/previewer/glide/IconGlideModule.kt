package com.lordemex.linkstore.previewer.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import glidemodule.BaseGlideModule
import iconloader.PrimaryIconLoaderFactory
import iconloader.SecondaryIconLoaderFactory
import iconmodel.PrimaryIconModel
import iconmodel.SecondaryIconModel
import java.io.InputStream

/**
 * Primary and secondary icon models each get their own factory, and both are read as an
 * InputStream.
 */
class IconGlideModule : BaseGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.g(PrimaryIconModel::class.java, InputStream::class.java, PrimaryIconLoaderFactory())
        registry.g(SecondaryIconModel::class.java, InputStream::class.java, SecondaryIconLoaderFactory())
    }
}
