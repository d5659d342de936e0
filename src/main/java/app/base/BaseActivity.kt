package app.base

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.prompt2.applyAppLanguage
import app.prompt2.showToast
import app.repository.CommonRepository
import app.settings2.Language
import app.settings2.Theme
import app.viewmodel.CommonViewModel
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Base of every screen. onCreate runs the template steps in this order: create the view, set it
 * as content, set up the toolbar, then initListeners, observeViewModel and loadData, so a step
 * may rely on what the earlier ones set up. Subclasses implement each step under one of the names
 * listed with it; each name's default calls the next one.
 *
 * @param rootLayoutId id of the view that gets the background of the themes that have one.
 * @param useAppTheme false keeps the manifest theme instead of the one chosen in the settings.
 * @param toolbarId id of the toolbar used as the action bar.
 * @param backButton shows the up button, which goes back.
 */
abstract class BaseActivity(
    private val rootLayoutId: Int? = null,
    private val useAppTheme: Boolean = true,
    private val toolbarId: Int? = null,
    private val backButton: Boolean = false
) : AppCompatActivity() {

    // The settings store, under the names callers use.
    private val settingsLazy = lazy { SettingsStore.getInstance(this) }
    fun getSettings(): SettingsStore = settingsLazy.value
    val session get() = getSettings()
    val loginPreferences get() = getSettings()
    fun settings() = getSettings()
    fun settingsStore() = getSettings()
    fun preferences() = getSettings()
    fun pinnedStore() = getSettings()

    // The theme and language this activity was created with.
    private lateinit var createdTheme: Theme
    val languageLazy = lazy { getSettings().getLanguage() }
    val language: Language get() = languageLazy.value
    fun getAppTheme() = createdTheme
    fun currentTheme() = createdTheme

    val repositoryCommon: CommonRepository by lazy { CommonRepository(this, false) }
    fun getCommonRepository() = repositoryCommon

    // One view model for the activity: premium state, shared lists and the search query.
    private val commonViewModelLazy = lazy { CommonViewModel(this) }
    fun commonViewModel() = commonViewModelLazy.value
    fun getPremiumStatus() = commonViewModel()
    fun premium() = commonViewModel()
    fun getPremiumViewModel() = commonViewModel()
    fun linkViewModel() = commonViewModel()
    fun sharedViewModel() = commonViewModel()
    val activityViewModel get() = commonViewModel()
    open fun viewModel(): CommonViewModel = commonViewModel()

    val connectionChecker by lazy { ConnectionChecker(this) }
    val executor get() = connectionChecker
    fun connectionChecker() = connectionChecker
    fun taskRunner(): Executor = taskExecutor

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(applyAppLanguage(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        createdTheme = getSettings().theme
        // The theme must be set before any view is created.
        if (useAppTheme) setTheme(themeStyle(createdTheme))
        super.onCreate(savedInstanceState)

        setContentView(createView())

        if (rootLayoutId != null) {
            val root = findViewById<View>(rootLayoutId)
            if (createdTheme == Theme.POWER_STONE) root?.background = ContextCompat.getDrawable(this, R.drawable.background_theme_power_stone)
            else if (createdTheme == Theme.DEADPOOL) root?.background = ContextCompat.getDrawable(this, R.drawable.background_theme_deadpool)
        }

        if (toolbarId != null) {
            setSupportActionBar(findViewById<Toolbar>(toolbarId))
            supportActionBar?.setDisplayHomeAsUpEnabled(backButton)
        }

        initListeners()
        observeViewModel()
        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showMessage(text: String, long: Boolean) = showToast(text, long)

    // The content view.
    open fun createView(): View = createContentView()
    open fun createContentView(): View = inflateView()
    open fun inflateView(): View = throw IllegalStateException("${javaClass.name} creates no view")

    // The listeners.
    open fun initListeners() = setupListeners()
    open fun setupListeners() = bindListeners()
    open fun bindListeners() = setupClickListeners()
    open fun setupClickListeners() = setupViews()
    open fun setupViews() = setupBottomBar()
    open fun setupBottomBar() {}

    // The observers.
    open fun observeViewModel() = onPostCreate()
    open fun onPostCreate() = onSetupDone()
    open fun onSetupDone() = onViewReady()
    open fun onViewReady() = onSetupComplete()
    open fun onSetupComplete() = bindContent()
    open fun bindContent() = onSignInCancelled()
    open fun onSignInCancelled() {}

    // The data.
    open fun loadData() = setupTitle()
    open fun setupTitle() = setupToolbar()
    open fun setupToolbar() = onSetup()
    open fun onSetup() = setupContent()
    open fun setupContent() = onSignInRetry()
    open fun onSignInRetry() {}

    // Hides the progress shown while loading; called by the subclasses and their helpers.
    open fun hideLoading() = dismissProgress()
    open fun dismissProgress() = onContentReady()
    open fun onContentReady() = hideContainer()
    open fun hideContainer() = updateSearchVisibility()
    open fun updateSearchVisibility() = applyTheme()
    open fun applyTheme() = setupToolbarMenu()
    open fun setupToolbarMenu() = setupMenu()
    open fun setupMenu() = onSignInSkipped()
    open fun onSignInSkipped() {}

    companion object {
        private val taskExecutor = Executors.newSingleThreadExecutor()

        // One style per theme.
        fun themeStyle(theme: Theme) = when (theme) {
            Theme.DEFAULT -> R.style.AppTheme_Default
            Theme.POWER_STONE -> R.style.AppTheme_PowerStone
            Theme.COTTON_CANDY -> R.style.AppTheme_CottonCandy
            Theme.DEADPOOL -> R.style.AppTheme_Deadpool
            Theme.SUN_IS_UP -> R.style.AppTheme_SunIsUp
            Theme.DARK -> R.style.AppTheme_Dark
        }
    }
}
