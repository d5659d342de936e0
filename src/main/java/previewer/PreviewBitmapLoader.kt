/*
 * Turns a website URL into a preview image through Glide, loading a WebsiteImageModel with the
 * disk cache turned off. fetchPreviewBitmap waits for the result and, when the load throws, falls
 * back to the bundled default website drawable, turned into a bitmap where its type allows.
 * loadWebsiteImage instead starts an asynchronous load straight into an ImageView, showing that
 * same drawable as a placeholder.
 */
package previewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.lordemex.linkstore.R
import model.WebsiteImageModel
import app.linkstore.support.LinkStoreUtilsKt.getRequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy

object PreviewBitmapLoader {
    // Callers reach the object under this name.
    val instance: PreviewBitmapLoader get() = this

    /**
     * Blocks the calling thread until Glide delivers the bitmap at the source's own size, so
     * callers should run it off the main thread. It returns null only when the fallback cannot
     * become a bitmap.
     */
    fun fetchPreviewBitmap(context: Context, websiteUrl: String): Bitmap? {
        return try {
            Glide.with(context)
                .asBitmap()
                .load(WebsiteImageModel(websiteUrl))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                .get()
        } catch (e: Exception) {
            // Any exception from the load lands here, including a failed fetch or an interrupted
            // wait. A missing default drawable gives null.
            val drawable = ContextCompat.getDrawable(context, R.drawable.previewer_default_website_image)
                ?: return null
            when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                is VectorDrawable -> {
                    // A vector drawable has no backing bitmap, so one is drawn at its intrinsic
                    // size.
                    val bitmap = Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    // Without bounds the drawable would draw nothing.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap
                }
                else -> {
                    // Adaptive icons exist only from API 26. Their background and foreground are
                    // stacked in that order and drawn the same way. Any other drawable type yields
                    // null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable is AdaptiveIconDrawable) {
                        val drawables = arrayOfNulls<Drawable>(2)
                        drawables[0] = drawable.background
                        drawables[1] = drawable.foreground
                        val layerDrawable = LayerDrawable(drawables)
                        val bitmap = Bitmap.createBitmap(
                            layerDrawable.intrinsicWidth,
                            layerDrawable.intrinsicHeight,
                            Bitmap.Config.ARGB_8888
                        )
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.isAntiAlias = true
                        paint.isFilterBitmap = true
                        layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                        layerDrawable.draw(canvas)
                        canvas.drawBitmap(bitmap, Matrix(), paint)
                        bitmap
                    } else {
                        null
                    }
                }
            }
        }
    }

    /**
     * This is the non-blocking counterpart; the request manager is obtained for the view itself.
     */
    fun loadWebsiteImage(image: ImageView, websiteUrl: String) {
        val requestManager = getRequestManager(image)
        requestManager
            .load(WebsiteImageModel(websiteUrl))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.previewer_default_website_image)
            .into(image)
    }
}
