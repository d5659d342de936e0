/*
 * Runs the app's main screen: a drawer layout whose content area swaps in a new fragment each time
 * a bottom-bar tab is chosen, plus a navigation drawer that opens the other screens. `binding` is
 * lateinit and is filled by createContentView, so that method has to run before setupContent,
 * setupBottomBar or any other method that reads it. setupContent routes by login type and launch
 * action, then runs the rating-prompt schedule, the premium upsell check and the notification
 * permission request. A BillingManager shared through its companion instance is created lazily;
 * between onStart and onStop a purchase listener hides the market item once the user is premium,
 * and onResume recreates the activity when the stored theme or language no longer match the ones
 * in use.
 */
package com.lordemex.linkstore.main

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.mancj.materialsearchbar.MaterialSearchBar
import com.dramevo.rating.ui.dialog.DialogRatingPromptActivity
import com.lordemex.linkstore.R
import com.lordemex.linkstore.about.AboutActivity
import com.lordemex.linkstore.common.general.LinkStoreApplication
import com.lordemex.linkstore.help.HelpActivity
import com.lordemex.linkstore.market.MarketActivity
import com.lordemex.linkstore.settings.SettingsActivity
import app.analytics.Analytics
import model.WebsiteImageModel
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.Serializable
import java.util.Date
import com.lordemex.linkstore.databinding.MainBackgroundBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import nl.joery.animatedbottombar.AnimatedBottomBar
import app.base.BaseActivity
import app.base.BaseFragment
import bookmark.observer.ActionClickListener
import com.lordemex.linkstore.databinding.MainBinding
import time.Clock
import app.prompt2.PromptSelection
import app.prompt2.getRatingPromptStore
import com.google.android.play.core.review.ReviewManagerFactory
import app.dialog.PremiumDialog
import app.dialog.ProgressDialog
import app.billing.BillingManager
import app.main.handleExtrasLambda
import app.fragments.FavoritesFragment
import app.fragments.SettingsFragment as NotificationFragment
import app.fragments.SearchFragment
import app.fragments.TimelineFragment
import app.settings2.Language
import app.linkstore.home.HomeFragment
import app.search.SearchViewHelper
import app.linkstore.support.LinkStoreUtilsKt.getRequestManager
import model.LoginType

/**
 * Implements the drawer's item listener; setupBottomBar registers this activity for it.
 */
class MainActivity : BaseActivity(
    null,
    true,
    R.id.toolbar_main,
    false
), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Builds the process-wide BillingManager with the application context rather than this
     * activity; only the first caller creates it, and later calls reuse the existing instance.
     */
    private val billingLazy = lazy {
        val context: Context = this
        if (BillingManager.instance == null) {
            BillingManager.instance = BillingManager(context.applicationContext)
        }
        BillingManager.instance!!
    }

    /**
     * Assigned only in createContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: MainBinding

    companion object {
        /**
         * Used both as the fallback timestamp for the premium dialog check and as the request code
         * for the notification permission request.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Maps a drawer item to an activity intent. The privacy policy item opens a browser view and
     * logs an event itself, then yields null so nothing else is started. The drawer closes for
     * every item, including unmatched ones, and returning false leaves the item unchecked.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val intent: Intent? = when (item.itemId) {
            R.id.item_about -> Intent(this, AboutActivity::class.java)
            R.id.item_help -> Intent(this, HelpActivity::class.java)
            R.id.item_market -> Intent(this, MarketActivity::class.java)
            R.id.item_privacyPolicy -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy-policy")))
                Analytics.logEvent(9, this)
                null
            }
            R.id.item_settings -> Intent(this, SettingsActivity::class.java)
            else -> null
        }
        if (intent != null)
            startActivity(intent)
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return false
    }

    override fun setupContent() {
        when (getSettings().loginType) {
            // With no login, the activity finishes and the return skips everything below,
            // including the drawer toggle and the prompts.
            LoginType.LOGIN_TYPE_NOTHING -> {
                finish()
                return
            }
            LoginType.LOGIN_TYPE_ROOM, LoginType.LOGIN_TYPE_FIRESTORE -> {
                setupBottomBar()

                val extras = intent.extras

                // Each action selects a tab, and the bottom-bar listener then swaps in that tab's
                // fragment. The link id extra is handled on the main dispatcher after the home tab
                // is selected.
                if (intent.action != null) {
                    when (intent.action) {
                        "openLinkFromOutside", "openLinkFromRandomLinkDemonstrator" -> {
                            binding.includeMainBackground.animatedBottomBar.selectTabById(R.id.navigation_home, true)
                            if (intent.action == "openLinkFromRandomLinkDemonstrator")
                                Analytics.logEvent(46, this)
                            if (extras != null && extras.containsKey("openLinkFromOutsideLinkId")) {
                                lifecycleScope.launch(Dispatchers.Main) { handleExtrasLambda(extras, this@MainActivity) }
                            }
                        }
                        "openNotificationFromWidget" -> {
                            binding.includeMainBackground.animatedBottomBar.selectTabById(R.id.navigation_notification, true)
                        }
                        "openFavoritesFromWidget" -> {
                            binding.includeMainBackground.animatedBottomBar.selectTabById(R.id.navigation_favorite, true)
                        }
                    }
                }
            }
        }

        // Ties the drawer to the toolbar's navigation icon; adding it as a drawer listener
        // animates the icon, and syncState matches the icon to the drawer's current open or closed
        // state.
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.includeMainBackground.toolbarMain,
            R.string.app_name,
            R.string.nothing
        )

        binding.drawerLayout.addDrawerListener(actionBarDrawerToggle)
        actionBarDrawerToggle.syncState()

        val appName = getString(R.string.app_name)
        val values = TypedValue()
        // Resolves the theme's accent color; values.data holds the resolved color int that is
        // passed to the rating dialog.
        theme.resolveAttribute(R.attr.colorAccent, values, true)
        val color: Int? = values.data

        // Rating prompt: schedule the first prompt, show the dialog when due, or fall back to the in-app review flow
        val ratingPrompt = getRatingPromptStore(this)
        // A stored -1 means no prompt has been scheduled yet. On first launch the first prompt is
        // set two days ahead (2 × 86400000 ms after Clock.now()) and the saved selection is reset.
        val shouldShowAt = ratingPrompt.preferences.getLong("rating-prompt-should-show-at-timestamp", -1L)
        if (shouldShowAt < 0L) {
            val firstShowAt = 2 * 86400000L + Clock.now()
            val editor = ratingPrompt.preferences.edit()
            editor.putLong("rating-prompt-should-show-at-timestamp", firstShowAt)
            editor.commit()
            ratingPrompt.saveSelection(PromptSelection.NO_SELECTION)
        } else if (ratingPrompt.preferences.getLong("rating-prompt-should-show-at-timestamp", -1L) <= Clock.now()) {
            // The dialog is skipped when the user chose not to see it again; that case falls
            // through to the in-app review check below.
            val shown = if (ratingPrompt.preferences.getBoolean("rating-prompt-dont-show-again", false)) {
                false
            } else {
                val promptIntent = Intent(this, DialogRatingPromptActivity::class.java)
                promptIntent.putExtra("extra_app_name", appName)
                promptIntent.putExtra("extra_accent_color", color)
                promptIntent.putExtra("extra_dark_theme", null as Serializable?)
                startActivity(promptIntent)
                true
            }
            // After the dialog is shown, the prompt count, the next due time and the last-shown
            // time are each written with their own commit.
            if (shown) {
                val promptCount = ratingPrompt.preferences.getInt("rating-prompt-number-of-prompts", 0)
                val countEditor = ratingPrompt.preferences.edit()
                countEditor.putInt("rating-prompt-number-of-prompts", promptCount + 1)
                countEditor.commit()
                // The gap grows with the count read before the increment: counts 0–9 wait 3 days
                // (259200000 ms), 10–19 wait 6 days, and 20 or more wait 10 days. Example: a
                // stored count of 12 is saved as 13, and the next prompt is due 518400000 ms from
                // now.
                val delay = if (promptCount < 10) 259200000L else if (promptCount < 20) 518400000L else 864000000L
                val nextShowAt = Date().time + delay
                val showAtEditor = ratingPrompt.preferences.edit()
                showAtEditor.putLong("rating-prompt-should-show-at-timestamp", nextShowAt)
                showAtEditor.commit()
                val shownAt = Date().time
                val shownEditor = ratingPrompt.preferences.edit()
                shownEditor.putLong("rating-prompt-last-shown-timestamp", shownAt)
                shownEditor.commit()
            } else if (Clock.now() - ratingPrompt.preferences.getLong("rating-prompt-last-shown-timestamp", -1L) > 1209600000L) {
                // In-app review: the flow is launched once the review request completes.
                val reviewManager = ReviewManagerFactory.create(applicationContext)
                // Reached only when the dialog is suppressed and more than 14 days (1209600000 ms)
                // have passed since the last prompt; a missing last-shown value of -1 always
                // passes. The last-shown time is stamped right away, whether or not the review
                // flow actually launches.
                reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                    if (task.isSuccessful) reviewManager.launchReviewFlow(this, task.result)
                }
                val shownAt = Date().time
                val shownEditor = ratingPrompt.preferences.edit()
                shownEditor.putLong("rating-prompt-last-shown-timestamp", shownAt)
                shownEditor.commit()
            }
        }

        (applicationContext as? LinkStoreApplication)?.scheduleWorkers()

        // Falls back to 0 when the key is missing or preferences are null, so the 24-hour check
        // below passes in that case.
        val lastPremiumDialogDisplayTime = getSettings().preferences?.getLong("lastPremiumDialogDisplayTime", DEFAULT_VALUE.toLong()) ?: DEFAULT_VALUE.toLong()
        val shouldDisplayPremiumDialog = (lastPremiumDialogDisplayTime + 24 * 60 * 60 * 1000L) < Clock.now()

        // A non-premium user who is due sees the market screen on the first occasion, and the flag
        // is then cleared. After that the premium dialog is shown instead.
        if (!getPremiumStatus().isPremium() && shouldDisplayPremiumDialog) {
            val isFirstTimeSubscription: Boolean = getSettings().preferences?.getBoolean("firstTimeSubscription", true) ?: true
            if (isFirstTimeSubscription) {
                startActivity(Intent(this, MarketActivity::class.java))
                getSettings().setBoolean("firstTimeSubscription", false)
            }
            else {
                PremiumDialog.show(this, true, getString(R.string.start_your_journey))
            }
        }
        
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The request is made each
        // time setupContent reaches this point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), DEFAULT_VALUE)
    }

    /**
     * Only dismisses a progress dialog shown for this activity; no theme is set here.
     */
    override fun applyTheme() {
        ProgressDialog.dismiss(this)
    }

    /**
     * Builds MainBinding by hand. The root must be a DrawerLayout and the include a
     * RelativeLayout, or the casts throw ClassCastException. Each missing child id throws a
     * NullPointerException that names the resource.
     */
    override fun createContentView(): View {
        val view = layoutInflater.inflate(R.layout.main, null, false)
        val drawerLayout = view as DrawerLayout
        val includeView = ViewBindings.findChildViewById<View>(view, R.id.includeMainBackground)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.includeMainBackground))
        val animatedBottomBar = ViewBindings.findChildViewById<AnimatedBottomBar>(includeView, R.id.animatedBottomBar)
            ?: throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(R.id.animatedBottomBar))
        val relativeLayout = includeView as RelativeLayout
        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(includeView, R.id.frameLayout_container)
            ?: throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(R.id.frameLayout_container))
        val searchBar = ViewBindings.findChildViewById<MaterialSearchBar>(includeView, R.id.searchBar)
            ?: throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(R.id.searchBar))
        val searchToolbar = ViewBindings.findChildViewById<Toolbar>(includeView, R.id.search_toolbar)
            ?: throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(R.id.search_toolbar))
        val toolbarMain = ViewBindings.findChildViewById<Toolbar>(includeView, R.id.toolbar_main)
            ?: throw NullPointerException("Missing required view with ID: " + includeView.resources.getResourceName(R.id.toolbar_main))
        // The include's RelativeLayout is passed twice, in the first and third positions.
        val mainBackgroundBinding = MainBackgroundBinding(
            relativeLayout,
            animatedBottomBar,
            relativeLayout,
            frameLayout,
            searchBar,
            searchToolbar,
            toolbarMain
        )
        val navigationView = ViewBindings.findChildViewById<NavigationView>(view, R.id.navigationView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.navigationView))
        // The DrawerLayout likewise fills both of the first two positions.
        binding = MainBinding(drawerLayout, drawerLayout, mainBackgroundBinding, navigationView)
        return binding.root
    }

    override fun onSetupComplete() {

    }

    /**
     * Every tab selection creates a new fragment instance. Reselecting the current tab does
     * nothing, so its fragment and state are kept.
     */
    override fun setupBottomBar() {
        binding.includeMainBackground.animatedBottomBar.setOnTabSelectListener(
            object : AnimatedBottomBar.OnTabSelectListener {
                override fun onTabReselected(index: Int, tab: AnimatedBottomBar.Tab) {}

                override fun onTabSelected(lastIndex: Int, lastTab: AnimatedBottomBar.Tab?, newIndex: Int, newTab: AnimatedBottomBar.Tab) {
                    val fragment: BaseFragment? = when (newTab.id) {
                        R.id.navigation_favorite -> FavoritesFragment()
                        R.id.navigation_home -> HomeFragment()
                        R.id.navigation_notification -> NotificationFragment()
                        R.id.navigation_search -> SearchFragment()
                        R.id.navigation_timeline -> TimelineFragment()
                        else -> null
                    }

                    // If the commit throws, for example an IllegalStateException after the state
                    // has been saved, the stack trace is printed and that tab switch is dropped.
                    fragment?.let { _fragment ->
                        try {
                            supportFragmentManager.commit {
                                replace(R.id.frameLayout_container, _fragment)
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }
            }
        )

        // The listener is set first, so this selection loads HomeFragment. setupContent may then
        // select another tab, which replaces it.
        binding.includeMainBackground.animatedBottomBar.selectTabById(R.id.navigation_home, true)

        val navigationView = binding.navigationView
        navigationView.setNavigationItemSelectedListener(this)
        val headerLayout = navigationView.getHeaderView(0)

        // The `when` is used as an expression and so must cover every Language value; adding a
        // language needs a drawable branch here.
        headerLayout.background = ContextCompat.getDrawable(
            this,
            when (getSettings().getLanguage()) {
                Language.ENGLISH -> R.drawable.drawer_background_en
                Language.GERMAN -> R.drawable.drawer_background_de
                Language.SPANISH -> R.drawable.drawer_background_es
                Language.FRENCH -> R.drawable.drawer_background_fr
                Language.RUSSIAN -> R.drawable.drawer_background_ru
                Language.TURKISH -> R.drawable.drawer_background_tr
                Language.ARABIC -> R.drawable.drawer_background_ar
                Language.JAPANESE -> R.drawable.drawer_background_ja
                Language.KOREAN -> R.drawable.drawer_background_ko
                Language.HINDI -> R.drawable.drawer_background_hi
            }
        )

        headerLayout.setOnClickListener(ActionClickListener(this))

        // For Firestore login, the account block is shown and filled from the current Firebase
        // user. If there is no current user, the block is still shown with its layout texts.
        if (getSettings().loginType == LoginType.LOGIN_TYPE_FIRESTORE) {
            FirebaseAuth.getInstance().currentUser?.let { user ->
                val displayName = headerLayout.findViewById<TextView>(R.id.textView_userName)!!
                displayName.text = user.displayName
                headerLayout.findViewById<TextView>(R.id.textView_userEmailAddress)!!.text = user.email
                val userPhoto = headerLayout.findViewById<ImageView>(R.id.imageView_userPhoto)!!
                val imageUrl = user.photoUrl.toString()
                // Load the account photo into the header, with the default image as fallback
                getRequestManager(userPhoto).load(WebsiteImageModel(imageUrl))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.previewer_default_website_image)
                    .circleCrop().into(userPhoto)
            }
            headerLayout.findViewById<LinearLayout>(R.id.linearLayout_account)!!.visibility = View.VISIBLE
            headerLayout.findViewById<TextView>(R.id.textView_signInWithGoogle)!!.visibility = View.GONE
        }
        else {
            // For any other login type, the sign-in prompt is shown instead of the account block.
            headerLayout.findViewById<LinearLayout>(R.id.linearLayout_account)!!.visibility = View.GONE
            headerLayout.findViewById<TextView>(R.id.textView_signInWithGoogle)!!.visibility = View.VISIBLE
        }

        SearchViewHelper.attach(
            binding.includeMainBackground.searchBar,
            getPremiumStatus(),
            this
        )
    }

    /**
     * The first call creates the shared BillingManager through billingLazy.
     */
    fun getBillingRepository(): BillingManager = billingLazy.value

    /**
     * Undoes showSearch. INVISIBLE keeps the search toolbar's layout space, and the query text is
     * cleared.
     */
    fun hideSearch() {
        binding.includeMainBackground.toolbarMain.visibility = View.VISIBLE
        binding.includeMainBackground.searchToolbar.visibility = View.INVISIBLE
        binding.includeMainBackground.searchBar.setText("")
    }

    /**
     * Back closes an open drawer first, then returns to the first tab, and finishes only from the
     * first tab.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        else
            if (binding.includeMainBackground.animatedBottomBar.selectedIndex != 0)
                binding.includeMainBackground.animatedBottomBar.selectTabAt(0, true)
            else
                finish()
    }

    /**
     * Reading the repository here creates the manager if it does not exist yet. Because the
     * instance is shared, ending its client connection affects every user of it; the state is set
     * to 1 before endConnection is called.
     */
    override fun onDestroy() {
        super.onDestroy()
        val billingManager = getBillingRepository()
        if (billingManager.connectionState == 2) {
            billingManager.connectionState = 1
            billingManager.billingClient.endConnection()
        }
    }

    override fun onResume() {
        super.onResume()

        // Clears the check state left on drawer items when returning from a screen the drawer
        // opened.
        for (i in 0 until binding.navigationView.menu.size()) {
            binding.navigationView.menu.getItem(i).setChecked(false)
        }

        // Recreates only when the saved theme mode or language differs from the ones this activity
        // uses. Any progress dialog is dismissed first so it does not outlive the old instance.
        if (getAppTheme() == getSettings().getThemeMode() && languageLazy.value == getSettings().getLanguage())
            return

        ProgressDialog.dismiss(this)
        recreate()
    }

    override fun onStart() {
        super.onStart()
        // The listener is added before refresh so that purchases reported by the refresh can reach
        // it. onStop removes it again.
        getBillingRepository().billingListener.listeners.add(purchaseListener)
        getBillingRepository().refresh()
    }

    override fun onStop() {
        super.onStop()
        getBillingRepository().billingListener.listeners.remove(purchaseListener)
    }

    fun showSearch() {
        Analytics.logEvent(35, this)
        binding.includeMainBackground.toolbarMain.visibility = View.INVISIBLE
        binding.includeMainBackground.searchToolbar.visibility = View.VISIBLE
        binding.includeMainBackground.searchBar.openSearch()
    }

    /**
     * As a property initializer it exists from construction, before onStart adds it. It ignores
     * the purchase list and re-reads premium status, then rebuilds the options menu.
     */
    private val purchaseListener: (List<Purchase>) -> Unit = { _ ->
        if (getPremiumStatus().isPremium())
            binding.navigationView.menu.findItem(R.id.item_market).setVisible(false)
        invalidateOptionsMenu()
    }

}
