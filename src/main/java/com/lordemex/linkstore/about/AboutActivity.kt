/*
 * Screen that lists the libraries used, with clickable links, and a version line.
 * createContentView inflates the layout and builds the binding only if every required text view is
 * found. bindContent then reads that binding, so it must run after createContentView.
 */
package com.lordemex.linkstore.about

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.base.BaseActivity
import com.lordemex.linkstore.R
import com.lordemex.linkstore.databinding.AboutBinding

class AboutActivity : BaseActivity(null, false, null, false) {
    /**
     * Set only in createContentView. Reading it earlier throws an uninitialized-property
     * exception.
     */
    lateinit var binding: AboutBinding

    /**
     * This screen sets up no toolbar, no listeners and no menu.
     */
    override fun setupToolbar() {}

    override fun setupListeners() {}

    override fun createContentView(): View {
        // The layout is inflated without a parent, so its own root becomes the content view.
        val view = layoutInflater.inflate(R.layout.about, null, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.textView_androidSwipeLayout
        val androidSwipeLayout = ViewBindings.findChildViewById<TextView>(view, R.id.textView_androidSwipeLayout)
        if (androidSwipeLayout != null) {
            id = R.id.textView_animatedBottomBar
            val animatedBottomBar = ViewBindings.findChildViewById<TextView>(view, R.id.textView_animatedBottomBar)
            if (animatedBottomBar != null) {
                id = R.id.textView_appIntro
                val appIntro = ViewBindings.findChildViewById<TextView>(view, R.id.textView_appIntro)
                if (appIntro != null) {
                    // For example, if the glide view is absent, the id stays as textView_glide and
                    // the exception below names that resource.
                    id = R.id.textView_glide
                    val glide = ViewBindings.findChildViewById<TextView>(view, R.id.textView_glide)
                    if (glide != null) {
                        id = R.id.textView_jsoup
                        val jsoup = ViewBindings.findChildViewById<TextView>(view, R.id.textView_jsoup)
                        if (jsoup != null) {
                            id = R.id.textView_lottie
                            val lottie = ViewBindings.findChildViewById<TextView>(view, R.id.textView_lottie)
                            if (lottie != null) {
                                id = R.id.textView_materialRatingBar
                                val materialRatingBar =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.textView_materialRatingBar)
                                if (materialRatingBar != null) {
                                    id = R.id.textView_materialSearchBar
                                    val materialSearchBar =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.textView_materialSearchBar)
                                    if (materialSearchBar != null) {
                                        id = R.id.textView_okhttp
                                        val okhttp =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.textView_okhttp)
                                        if (okhttp != null) {
                                            id = R.id.textView_version
                                            val version =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.textView_version)
                                            if (version != null) {
                                                // The cast requires the layout root to be a
                                                // ScrollView. Any other root type throws a
                                                // ClassCastException here.
                                                binding = AboutBinding(
                                                    view as ScrollView, androidSwipeLayout, animatedBottomBar,
                                                    appIntro, glide, jsoup, lottie, materialRatingBar,
                                                    materialSearchBar, okhttp, version
                                                )
                                                return binding.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This point is reached only when a lookup returned null. The resource name is used to
        // make the error message readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupMenu() {}

    override fun bindContent() {
        // The version line is filled from a formatted string resource with a fixed argument.
        binding.version.text = getString(R.string.about_inspiration, "2.5.3")
        binding.apply {
            arrayOf(
                androidSwipeLayout, animatedBottomBar, appIntro, glide, jsoup, lottie,
                materialRatingBar, materialSearchBar, okhttp
            ).forEach {
                // With LinkMovementMethod, link spans in each library's text respond to taps.
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
