package app.linkstore.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.dialog.PasswordDialog
import app.linkstore.support.LinkStoreUtilsKt.filterLinksOfCategory as filterLinksByCategory
import adapter.ItemAdapter
import app.analytics.Analytics
import callback.CategoryUnlockCallback
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.enums.CategoryItemViewType
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.login.LoginActivity
import com.lordemex.linkstore.main.MainActivity
import com.lordemex.linkstore.market.MarketActivity
import com.lordemex.linkstore.databinding.HomeBinding
import handler.ActionHandler
import app.linklist.LinkListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.CategoryClickListener
import model.CategorySortOrder
import model.LoginType
import java.nio.charset.Charset
import java.util.Date
import viewmodel.HomeViewModel

class HomeFragment : BaseFragment(R.id.relativeLayout_homeFragment), CategoryClickListener {

    companion object {
        const val DEFAULT_REQUEST: Int = 0
    }

    var binding: HomeBinding? = null

    override val viewModel: HomeViewModel by lazy {
        HomeViewModel(baseActivity)
    }

    val adapter: ItemAdapter by lazy {
        ItemAdapter(
            baseActivity,
            this,
            categoryViewType = CategoryItemViewType.SIDEBAR_CATEGORY
        )
    }

    val dataViewModel by lazy {
       LinkListViewModel(this)
    }

    val actionHandler by lazy {
        ActionHandler(this)
    }

    override fun openCategory(categoryItem: CategoryItem) {
        val currentActivity = baseActivity
        if (!categoryItem.hasPassword) {
            val id = categoryItem.id
            val intent = Intent(currentActivity, BookmarkActivity::class.java)
            intent.putExtra("categoryId", id)
            currentActivity.startActivity(intent)
        } else {
            val callback = CategoryUnlockCallback(currentActivity, categoryItem)
            val dialog = PasswordDialog()
            dialog.category = categoryItem
            dialog.isSet = true
            dialog.hasPassword = false
            dialog.callback = callback
            dialog.isCancelable = true
            dialog.show(currentActivity.supportFragmentManager, null)
        }
    }

    override fun releaseResources() {
        binding = null
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = HomeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun initListeners() {
        with(viewModel) {
            categories.observe(viewLifecycleOwner, MainObserver(this@HomeFragment, 0))
            recentLink.observe(viewLifecycleOwner, MainObserver(this@HomeFragment, 1))
        }
        baseActivity.sharedViewModel().updates.observe(viewLifecycleOwner, MainObserver(this, 2))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        with(actionHandler) {
            val links = viewModel.links.value ?: emptyList()
            val categories = viewModel.categories.value ?: emptyList()
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                if (uri != null) {
                    // 1: CSV export, 2: HTML export, 3: HTML import
                    when (requestCode) {
                        1 -> {
                            val exportHandler = exportImportHandler
                            exportHandler.activity.lifecycleScope.launch(Dispatchers.IO) {
                                exportHandler.writeCsv(uri, categories, links)
                            }
                        }
                        2 -> {
                            val contentOfDatabase = StringBuilder("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<!-- This is an automatically generated file.\n     It will be read and overwritten.\n     DO NOT EDIT! -->\n<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n")
                            val date = Date().time.toString().substring(0, 10)
                            for (category in categories) {
                                contentOfDatabase.append("\t<DT><H3 ADD_DATE=\"" + date + "\" LAST_MODIFIED=\"" + date
                                        + "\" PERSONAL_TOOLBAR_FOLDER=\"true\">" + category.name + "</H3>\n\t<DL><p>\n")
                                for (link in filterLinksByCategory(links, category)) {
                                    val value = link.value
                                    val addDate = link.id.substring(0, 10)
                                    contentOfDatabase.append("\t\t<DT><A HREF=\"" + value + "\" ADD_DATE=\"" + addDate + "\">"
                                            + link.name + "</A>\n")
                                }
                                contentOfDatabase.append("\t</DL></p>\n")
                            }
                            val content = contentOfDatabase.toString()
                            val contentResolver = activity.contentResolver
                            if (contentResolver != null) {
                                contentResolver.openOutputStream(uri)?.use { stream ->
                                    stream.write(content.toByteArray())
                                }
                            }
                            activity.showMessage(activity.getString(R.string.html_success), true)
                            Analytics.logEvent(28, activity)
                        }
                        3 -> {
                            val contentResolver = activity.contentResolver
                            val text = contentResolver?.openInputStream(uri)?.use { stream ->
                                String(stream.readBytes(), Charset.defaultCharset())
                            }
                            val exportHandler = exportImportHandler
                            exportHandler.activity.taskRunner().execute {
                                exportHandler.importHtml(text)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.home, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        val handler = actionHandler
        when (item.itemId) {
            R.id.item_exportToCSV -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.type = "application/vnd.ms-excel"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                handler.launchForResult(intent, 1)
            }
            R.id.item_exportToHtml -> {
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.type = "text/html"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                handler.launchForResult(intent, 2)
            }
            R.id.item_homeSearch -> {
                (handler.activity as MainActivity).showSearch()
            }
            R.id.item_importFromHtml -> {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "text/html"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                handler.launchForResult(intent, 3)
            }
            R.id.item_premium -> {
                val activity = handler.activity
                activity.startActivity(Intent(activity, MarketActivity::class.java))
            }
            R.id.item_signInWithGoogle -> {
                handler.settings.loginType = LoginType.LOGIN_TYPE_NOTHING
                handler.activity.finish()
                val activity = handler.activity
                val intent = Intent(activity, LoginActivity::class.java)
                val action = activity.intent.action
                if (action != null) {
                    intent.action = action
                }
                val extras = activity.intent.extras
                if (extras != null) {
                    intent.putExtras(extras)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            R.id.item_sortCategoryByDate -> {
                handler.settings.categorySortOrder =
                    if (handler.settings.categorySortOrder == CategorySortOrder.DATE_DESC) {
                        CategorySortOrder.DATE_ASC
                    } else {
                        CategorySortOrder.DATE_DESC
                    }
            }
            R.id.item_sortCategoryByName -> {
                handler.settings.categorySortOrder =
                    if (handler.settings.categorySortOrder == CategorySortOrder.NAME_DESC) {
                        CategorySortOrder.NAME_ASC
                    } else {
                        CategorySortOrder.NAME_DESC
                    }
            }
        }
        handler.fragment.refreshData()
        handler.activity.invalidateOptionsMenu()
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val handler = actionHandler
        menu.findItem(R.id.item_premium).isVisible = !handler.viewModel.isPremium()
        val sortOrder = handler.settings.categorySortOrder
        // sort orders at ordinals 1 and 3 show the up arrow
        val ordinal = sortOrder.ordinal
        val arrowIcon = if (ordinal != 1 && ordinal != 3) {
            R.drawable.vector_arrow_down
        } else {
            R.drawable.vector_arrow_up
        }
        if (sortOrder == CategorySortOrder.NAME_ASC || sortOrder == CategorySortOrder.NAME_DESC) {
            menu.findItem(R.id.item_sortCategoryByName)?.icon?.setVisible(true, false)
            menu.findItem(R.id.item_sortCategoryByName)?.setIcon(arrowIcon)
        } else if (sortOrder == CategorySortOrder.DATE_ASC || sortOrder == CategorySortOrder.DATE_DESC) {
            menu.findItem(R.id.item_sortCategoryByDate)?.icon?.setVisible(true, false)
            menu.findItem(R.id.item_sortCategoryByDate)?.setIcon(arrowIcon)
        }
    }

    override fun onStop() {
        super.onStop()
        val mainActivity: MainActivity = baseActivity as MainActivity
        mainActivity.hideSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        baseActivity.setTitle(getString(R.string.app_name))
    }

    override fun onResume() {
        super.onResume()
        showAd()
        refreshData()
    }

    override fun initViews() {
        val binding: HomeBinding = this.binding!!
        val searchableScreenBinding = binding.includeSearchableScreen

        with(searchableScreenBinding) {
            emptyText.visibility = View.VISIBLE
            progressText.visibility = View.GONE


            val recyclerView = recyclerView
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL,false)
        }

        val homeFabAddCategory = binding.fabAddCategory
        homeFabAddCategory.setOnClickListener(MainClickListener(this, 0))
        // themes at ordinals 1 and 3 get a translucent button
        when (appTheme.ordinal) {
            1 -> homeFabAddCategory.alpha = 0.8f
            3 -> homeFabAddCategory.alpha = 0.8f
        }

        searchableScreenBinding.emptyText.run {
            setOnClickListener(MainClickListener(this@HomeFragment, 1))
        }
    }

    fun refreshData() {
        viewModel.refresh()
    }
}
