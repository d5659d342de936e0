/*
 * Feeds one RecyclerView whose rows come from one mixed list: category rows, link rows in one of
 * four layouts, notification rows, and marker rows for empty, hide and show. Callers push data
 * through updateItems, which replaces the category, link and row lists and redraws everything.
 * getItemViewType turns each row's class, plus the category or link layout chosen at construction,
 * into a view type number. onCreateViewHolder inflates the holder for that number, and
 * onBindViewHolder casts both the holder and the activity or fragment given at construction to the
 * classes that layout needs. The activity, fragment and layout choices must therefore match the
 * rows supplied, or a cast or check throws.
 */
package adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.BaseFragment
import app.feature.InAppWebViewClientAlt
import app.linkstore.support.LinkStoreUtilsKt.filterLinksOfCategory as filterLinksByCategory
import app.linkstore.support.LinkStoreUtilsKt.findCategoryOfLink
import app.linkstore.support.LinkStoreUtilsKt.getRequestManager
import model.WebsiteImageModel
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.linkitem.CategoryNotificationListener
import app.ui.linkitem.CompactLinkHolder
import app.ui.linkitem.CompactLinkViewHolder
import app.ui.linkitem.FavoriteLinkHolder
import app.ui.linkitem.HiddenLinkHolder
import app.ui.linkitem.LinkItemToggleListener
import app.ui.linkitem.LinkViewHolder
import app.ui.linkitem.NotificationHolder
import app.ui.linkitem.PlaceholderViewHolder
import app.ui.linkitem.ShownLinkHolder
import app.ui.linkitem.ThemeSwitchListener
import app.ui.linkitem.WebLinkHolder
import com.lordemex.linkstore.R
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.common.enums.CategoryItemViewType
import com.lordemex.linkstore.common.enums.LinkItemViewType
import com.lordemex.linkstore.common.general.LinkSorter
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import com.lordemex.linkstore.datamanager.database.item.NotificationItem
import app.fragments.FavoritesFragment as FavoriteFragment
import app.fragments.SettingsFragment as NotificationFragment
import app.fragments.SearchFragment
import app.fragments.TimelineFragment
import app.linkstore.home.HomeFragment
import com.lordemex.linkstore.widget.activity.WidgetCategoryActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * fragment can be null only if no row needs it. Default bookmark rows and widget category rows use
 * the activity alone, while every other row casts fragment to a concrete fragment class.
 */
class ItemAdapter(private val activity: BaseActivity, private val fragment: BaseFragment?,
                  private val categoryViewType: CategoryItemViewType? = null, private val dataSorter: LinkSorter = LinkSorter(),
                  private val linkViewType: LinkItemViewType? = null): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The inflater is fetched from the activity's system services on first use and then reused for
     * every later row.
     */
    private val inflaterLazy by lazy { activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater }

    private fun getInflater(): LayoutInflater { return inflaterLazy }

    /**
     * Searched by findCategoryOfLink to label favorite and notification rows. A category appears
     * as a row only if it is also in the row list.
     */
    private val categories: MutableList<CategoryItem> = mutableListOf()
    /**
     * The displayed rows, one per position. It may mix CategoryItem, LinkItem, NotificationItem
     * and the three marker objects; any other class makes getItemViewType throw.
     */
    private val items: MutableList<Any> = mutableListOf()
    /**
     * The pool of links that each category row filters down to its own members before sorting them
     * for its icon and info text.
     */
    private val links: MutableList<LinkItem> = mutableListOf()

    fun updateItems(categoryList: List<CategoryItem>, itemList: List<Any>, linkList: List<LinkItem> = emptyList(),
                    showEmptyRow: Boolean = false) {
        // All three lists are cleared before being refilled, so each call replaces the previous
        // data instead of adding to it.
        categories.clear(); links.clear(); items.clear()
        // hasItems reflects only the caller's list, because it is computed before the empty row is
        // appended. An empty itemList with showEmptyRow true gives one visible row but hasItems
        // false.
        hasItems = itemList.isNotEmpty()
        categories.addAll(categoryList); links.addAll(linkList); items.addAll(itemList)
        if (showEmptyRow) {
            items.add(EmptyRow)
        }
        // No per-item change is reported, so every visible row is rebound.
        notifyDataSetChanged()
    }

    var hasItems = false

    /**
     * Stable IDs let RecyclerView keep track of rows across notifyDataSetChanged. setHasStableIds
     * throws if observers are already registered, and any exception here is printed, not rethrown,
     * so construction goes on.
     */
    init {
        try {
            if (hasObservers()) {
                throw IllegalStateException("Cannot change whether this adapter has stable IDs" +
                        " while the adapter has registered observers.")
            }
            setHasStableIds(true)
        }
        catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Marker singletons placed in items to stand for rows that carry no data. As objects, each has
     * one instance, so it always yields the same hashCode and stable ID.
     */
    object EmptyRow
    object HideNotificationsRow
    object ShowNotificationsRow

    override fun getItemCount(): Int { return items.size }

    /**
     * The ID is the row object's hashCode, so it depends on how each item class defines hashCode.
     * Two rows with equal hash codes report the same ID.
     */
    override fun getItemId(position: Int): Long { return items[position].hashCode().toLong() }

    // View types: 100-106 for category and link rows, 200-202 for notification rows
    override fun getItemViewType(position: Int): Int {
        val item = items[position]

        return when (item) {
            is CategoryItem -> {
                // For example, a CategoryItem in an adapter built with WIDGET_CATEGORY yields 106,
                // which onCreateViewHolder turns into a CompactLinkHolder.
                if (categoryViewType != null) {
                    when(categoryViewType) {
                        CategoryItemViewType.SIDEBAR_CATEGORY -> 101
                        CategoryItemViewType.WIDGET_CATEGORY  -> 106
                    }
                }
                else throw IllegalStateException("CategoryItemViewType must not be null to show CategoryItem!")
            }
            is EmptyRow -> 102
            is LinkItem -> {
                if (linkViewType != null) {
                    when (linkViewType) {
                        LinkItemViewType.BOOKMARK_DEFAULT  -> 100
                        LinkItemViewType.BOOKMARK_COMPACT  -> 104
                        LinkItemViewType.FAVORITE_COMPACT  -> 103
                        LinkItemViewType.TIMELINE_DEFAULT  -> 105
                    }
                }
                else throw IllegalStateException("LinkItemViewType must not be null to show LinkItem!")
            }
            is NotificationItem -> 200
            is HideNotificationsRow -> 201
            is ShowNotificationsRow -> 202
            else -> {
                // A row of an unknown class fails here, before any holder is created for it.
                throw IllegalStateException("Invalid view type!")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Each branch casts holder to the class onCreateViewHolder made for this row's view type.
        // The casts hold only while both methods keep the same number-to-holder mapping.
        if (item is CategoryItem) {
            when(categoryViewType) {
                CategoryItemViewType.SIDEBAR_CATEGORY -> {
                    // The category's links are filtered from links and sorted by the category's
                    // own sortType, and that list feeds both the icon and the info text.
                    val sortedList = dataSorter.sortLinks(filterLinksByCategory(links, item), item.sortType)

                    val viewHolder = (holder as CompactLinkViewHolder)
                    val homeFragment = fragment as HomeFragment
                    // Both visibilities are set either way because a recycled holder keeps
                    // whatever the previous row left.
                    viewHolder.hide.visibility = if (item.hide) View.VISIBLE else View.GONE
                    viewHolder.pin.visibility = if (item.isPinned) View.VISIBLE else View.GONE
                    viewHolder.setCategoryIcon(item, sortedList, viewHolder.thumbnail)
                    viewHolder.setCategoryInfo(item, sortedList, viewHolder.title)
                    viewHolder.root.setOnClickListener(CategoryNotificationListener(homeFragment, item))
                }
                CategoryItemViewType.WIDGET_CATEGORY -> {
                    val sortedList = dataSorter.sortLinks(filterLinksByCategory(links, item), item.sortType)

                    val viewHolder = (holder as CompactLinkHolder)
                    // The widget row takes its click target from the widget activity's chooser,
                    // not from a fragment, so this layout needs a WidgetCategoryActivity.
                    val clickListener = (activity as WidgetCategoryActivity).chooser
                    viewHolder.setCategoryIcon(item, sortedList, viewHolder.thumbnail)
                    viewHolder.setCategoryInfo(item, sortedList, viewHolder.title)
                    viewHolder.root.setOnClickListener(CategoryNotificationListener(clickListener, item))
                }
                else -> {}
            }
        } else if (item is LinkItem) {
            when (linkViewType) {
                LinkItemViewType.BOOKMARK_DEFAULT -> {
                    // Default bookmark rows bind against the activity's adapter, actions and view
                    // model, so this layout needs a BookmarkActivity.
                    val bookmarkActivity = (activity as BookmarkActivity)
                    (holder as LinkViewHolder).bind(bookmarkActivity, bookmarkActivity.adapter, bookmarkActivity.linkActions,
                        item, position, bookmarkActivity.viewModel)
                }
                LinkItemViewType.BOOKMARK_COMPACT -> {
                    val viewHolder = holder as LinkViewHolder
                    // Compact bookmark rows use the same holder class but draw adapter, actions
                    // and view model from a SearchFragment instead.
                    val searchFragment = fragment as SearchFragment
                    viewHolder.bind(searchFragment.baseActivity, searchFragment.adapter, searchFragment.linkActions,
                        item, position, searchFragment.viewModel)
                }
                LinkItemViewType.FAVORITE_COMPACT -> {
                    // The label shows the name of the category that findCategoryOfLink finds among
                    // the categories passed to updateItems.
                    val categoryItem = findCategoryOfLink(categories, item)
                    val viewHolder = holder as FavoriteLinkHolder
                    val favoriteFragment = fragment as FavoriteFragment
                    val baseActivity = favoriteFragment.baseActivity
                    val adapter = favoriteFragment.adapter
                    val viewModel = favoriteFragment.viewModel
                    viewHolder.setFavoriteIcon(item, viewHolder.favorite)
                    viewHolder.setLinkIcon(item, viewHolder.thumbnail)
                    viewHolder.category.text = categoryItem.name
                    viewHolder.setComment(item, viewHolder.comment)
                    viewHolder.setCreationDate(baseActivity, item, viewHolder.date)
                    viewHolder.setLinkTitle(baseActivity, viewModel, adapter, item, viewHolder.title)
                    // The row and its favorite view get separate listeners that differ only in the
                    // last argument.
                    viewHolder.root.setOnClickListener(LinkItemToggleListener(favoriteFragment, item, 0))
                    viewHolder.favorite.setOnClickListener(LinkItemToggleListener(favoriteFragment, item, 1))
                }
                LinkItemViewType.TIMELINE_DEFAULT -> {
                    val viewHolder = holder as WebLinkHolder
                    val timelineFragment = fragment as TimelineFragment
                    val baseActivity = timelineFragment.baseActivity

                    // Website preview image
                    val imageView = viewHolder.image
                    // Glide loads the preview without the disk cache, shows the placeholder until
                    // the image arrives, and crops it to fill the view.
                    getRequestManager(imageView)
                        .load(WebsiteImageModel(item.value))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.previewer_default_website_image)
                        .centerCrop()
                        .into(imageView)

                    viewHolder.setComment(item, viewHolder.comment)
                    viewHolder.setCreationDate(baseActivity, item, viewHolder.date)
                    viewHolder.setLinkTitle(baseActivity, timelineFragment.viewModel, timelineFragment.adapter, item, viewHolder.title)

                    // The web view takes 60% of the screen height
                    val defaultDisplay = baseActivity.windowManager.defaultDisplay
                    val point = Point()
                    defaultDisplay.getSize(point)
                    // For example, a display 2000 px tall gives a web view 1200 px tall.
                    val height = (point.y * 0.6).toInt()
                    viewHolder.webView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height)

                    // Listeners are replaced on each bind, so a recycled holder acts on its
                    // current item.
                    viewHolder.forward.setOnClickListener { timelineFragment.onForwardClick(item) }
                    viewHolder.open.setOnClickListener { timelineFragment.onOpenClick(item) }
                    viewHolder.share.setOnClickListener { timelineFragment.onShareClick(item) }

                    val webView = viewHolder.webView
                    val url = item.value
                    val settings = webView.settings
                    // Settings are applied again on every bind because the web view may be
                    // recycled from another row.
                    settings.loadsImagesAutomatically = true
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    // Cached resources are used even if expired; the network is used only when
                    // nothing is cached.
                    settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    // URLs containing this substring get a fixed desktop browser user-agent
                    // string; all others get the default.
                    if (url.contains("netflix")) {
                        settings.userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36"
                    } else {
                        // null restores the default, which a recycled web view may have lost.
                        settings.userAgentString = null
                    }
                    webView.webViewClient = InAppWebViewClientAlt()
                    webView.webChromeClient = WebChromeClient()
                    webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                    // loadUrl runs on every bind, so a row scrolled back into view starts its page
                    // load again.
                    webView.loadUrl(url)
                }
                else -> {}
            }
        } else if (item is NotificationItem) {
            // The category is found through the notification's link, so it needs the categories
            // passed to updateItems.
            val categoryItem = findCategoryOfLink(categories, item.linkItem)
            val viewHolder = holder as NotificationHolder
            val notificationFragment = fragment as NotificationFragment
            val baseActivity = notificationFragment.baseActivity
            val adapter = notificationFragment.adapter
            val linkItem = item.linkItem
            val viewModel = notificationFragment.viewModel
            viewHolder.setLinkIcon(linkItem, viewHolder.thumbnail)
            viewHolder.category.text = categoryItem.name
            viewHolder.setComment(linkItem, viewHolder.comment)
            viewHolder.setCreationDate(baseActivity, linkItem, viewHolder.date)
            val notificationDate = viewHolder.notificationDate
            // "HH" is the 0-23 hour field. The pattern uses the
            // device's default locale.
            notificationDate.text = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(item.time)
            // The date of a shown reminder is drawn struck through. Only that flag is added, and
            // the TextView's other paint flags are kept.
            if (item.shown) {
                notificationDate.paintFlags = notificationDate.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                // A recycled row may still strike through the date of the shown reminder it held.
                notificationDate.paintFlags = notificationDate.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            viewHolder.setLinkTitle(baseActivity, viewModel, adapter, linkItem, viewHolder.title)
            viewHolder.root.setOnClickListener(CategoryNotificationListener(notificationFragment, item))
            // The options button's position in the window is read when it is clicked, not at bind
            // time, and is passed to the dialog along with the item.
            viewHolder.options.setOnClickListener { notificationFragment.showOptionsDialog(IntArray(2).also { viewHolder.options.getLocationInWindow(it) }, item) }
        } else if (item is HideNotificationsRow) {
            val viewHolder = holder as HiddenLinkHolder
            val notificationFragment = fragment as NotificationFragment
            // Hide and show rows both put shownNotificationCount into their string resource. Their
            // listeners differ only in the last argument, 0 or 1.
            viewHolder.title.text = notificationFragment.getString(R.string.hide_exceeded_notifications,
                notificationFragment.viewModel.shownNotificationCount)
            viewHolder.hide.setOnClickListener(ThemeSwitchListener(notificationFragment, 0))
        } else if (item is ShowNotificationsRow) {
            val viewHolder = holder as ShownLinkHolder
            val notificationFragment = fragment as NotificationFragment
            viewHolder.title.text = notificationFragment.getString(R.string.show_exceeded_notifications,
                notificationFragment.viewModel.shownNotificationCount)
            viewHolder.show.setOnClickListener(ThemeSwitchListener(notificationFragment, 1))
        }
    }

    /**
     * These numbers mirror getItemViewType. 100 and 104 share the same holder class and layout and
     * differ only in how they are bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            101 -> CompactLinkViewHolder(getInflater().inflate(R.layout.adapter_row_category, parent, false))
            106 -> CompactLinkHolder(getInflater().inflate(R.layout.adapter_row_widget_category, parent, false))
            100 -> LinkViewHolder(getInflater().inflate(R.layout.adapter_row_bookmark, parent, false))
            104 -> LinkViewHolder(getInflater().inflate(R.layout.adapter_row_bookmark, parent, false))
            103 -> FavoriteLinkHolder(getInflater().inflate(R.layout.adapter_row_favorite, parent, false))
            105 -> WebLinkHolder(getInflater().inflate(R.layout.adapter_row_timeline, parent, false))
            200 -> NotificationHolder(getInflater().inflate(R.layout.adapter_row_notification, parent, false))
            201 -> HiddenLinkHolder(getInflater().inflate(R.layout.adapter_row_notification_hide_apps, parent, false))
            202 -> ShownLinkHolder(getInflater().inflate(R.layout.adapter_row_notification_show_apps, parent, false))
            // The empty row gets a plain placeholder holder, and onBindViewHolder has no branch
            // for it.
            102 -> PlaceholderViewHolder(getInflater().inflate(R.layout.adapter_row_empty, parent, false))
            else -> {
                // Reached only if a view type number is added to getItemViewType but not here.
                throw IllegalStateException("Invalid view type!")
            }
        }
    }
}
