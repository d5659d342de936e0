package app.search

import android.view.View
import com.lordemex.linkstore.databinding.SearchScreenBinding

/** Shows one of the searchable screen's states: the list, the empty text or the no-results text. */
object SearchViewHelper {
    @JvmStatic fun show(view: View) { view.visibility = View.VISIBLE }

    @JvmStatic fun hide(view: View) { view.visibility = View.GONE }

    @JvmStatic fun showContent(screen: SearchScreenBinding) = showOnly(screen, screen.recyclerView)

    @JvmStatic fun showEmpty(screen: SearchScreenBinding) = showOnly(screen, screen.emptyText)

    @JvmStatic fun showNoResults(screen: SearchScreenBinding) = showOnly(screen, screen.progressText)

    private fun showOnly(screen: SearchScreenBinding, shown: View) {
        for (view in listOf(screen.recyclerView, screen.emptyText, screen.progressText))
            if (view == shown) show(view) else hide(view)
    }
}
