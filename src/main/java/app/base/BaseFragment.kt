/*
 * Supplies a fragment base that inflates its view through createView and, when attached to an
 * activity, caches the host BaseActivity, its settings and theme. It then runs initViews and
 * initListeners, applies a themed background to the ViewGroup with id layoutId, and logs a screen
 * id for two known subclasses. releaseResources runs on destroy, and showAd depends on the cached
 * activity.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.dialog.ProgressDialog
import app.fragments.SettingsFragment
import app.linkstore.home.HomeFragment
import app.settings2.Theme
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore

/**
 * layoutId is the id of a ViewGroup inside the inflated view, not a layout resource; it is looked
 * up after inflation.
 */
abstract class BaseFragment(val layoutId: Int) : Fragment() {

    // Base activity.
    lateinit var baseActivity: BaseActivity
    lateinit var settings: SettingsStore

    /**
     * Lazy, so its first access must come after onCreateView has set baseActivity, or the lateinit
     * access throws.
     */
    open val viewModel : CommonViewModel by lazy { CommonViewModel(baseActivity) }

    lateinit var theme: Theme
    val appTheme get() = theme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes the fragment's own layoutInflater property rather than the inflater parameter.
        val view = createView(layoutInflater, container)

        // When no activity is attached, the view is returned with baseActivity, settings and theme
        // still uninitialized and no hooks run; later access to those fields throws.
        activity ?: return view

        baseActivity = activity as BaseActivity
        settings = baseActivity.getSettings()
        theme = settings.theme

        // Runs after baseActivity, settings and theme are set, so subclasses may use them in both
        // hooks.
        initViews()
        initListeners()

        setHasOptionsMenu(true)

        // Throws if the inflated view holds no view with id layoutId.
        val mainLayout = view.findViewById<ViewGroup>(layoutId)!!
        // Only POWER_STONE and DEADPOOL replace the background; any other theme keeps the layout's
        // own.
        if (theme == Theme.POWER_STONE) mainLayout.background = ContextCompat.getDrawable(baseActivity, R.drawable.background_theme_power_stone)
        else if (theme == Theme.DEADPOOL) mainLayout.background = ContextCompat.getDrawable(baseActivity, R.drawable.background_theme_deadpool)

        // Report the shown screen.
        if (this is HomeFragment)
            // Each known screen reports a fixed id. Other subclasses report nothing.
            Analytics.logScreen(10, baseActivity) else if (this is SettingsFragment)
            Analytics.logScreen(11, baseActivity)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        releaseResources()
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?) : View

    /** Initialize all views. */
    abstract fun initViews()

    abstract fun initListeners()

    abstract fun releaseResources()

    fun showAd() {
        // Needs baseActivity, so it may only be called after onCreateView has run with an activity
        // attached.
        ProgressDialog.show(baseActivity)
    }
}
