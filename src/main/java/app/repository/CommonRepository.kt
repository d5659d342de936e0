/*
 * Wraps the DataManager in suspend functions that each switch to coroutineContext (IO by default)
 * before calling it. The constructor builds the manager from the application's component unless a
 * caller passes its own manager and dispatcher. Lookups by category name or link id load the whole
 * category list through loadCategories and search it in memory. Adds can log an analytics event
 * once the manager call returns.
 */
package app.repository

import com.lordemex.linkstore.common.general.SettingsStore
import app.analytics.Analytics
import android.content.Context
import app.di.AppComponent
import com.lordemex.linkstore.datamanager.common.general.DataManagerApplication
import com.lordemex.linkstore.datamanager.database.item.CategoryItem
import com.lordemex.linkstore.datamanager.database.item.LinkItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import manager.DataManager
import manager.DataManagerImpl
import model.CategoryLinkPair

/**
 * The default for application casts context.applicationContext to DataManagerApplication, and the
 * manager default casts dataComponent to AppComponent; either cast throws ClassCastException on a
 * mismatch.
 */
class CommonRepository(
    val context: Context,
    cacheOnly: Boolean,
    application: DataManagerApplication = context.applicationContext as DataManagerApplication,
    // Builds the default manager from the application's data manager component
    val manager: DataManager =
        with((application.dataComponent as AppComponent)) {
            /**
             * Each get() takes a dependency from the component; cacheOnly is only handed on here.
             */
            DataManagerImpl(
                repositoryWrapper.get(),
                repository.get(),
                application,
                fallbackIdGenerator.get(),
                cacheOnly
            )
        },
    val coroutineContext: CoroutineDispatcher = Dispatchers.IO
) {

    // The settings store, under the name BillingListener writes the purchase flags through.
    val storage: SettingsStore get() = SettingsStore.getInstance(context)
    // The data manager, under the name the repository extensions call it by.
    val repository: DataManager get() = manager

    // Returns the first category whose name matches exactly, so with duplicate names the earliest
    // in load order wins; first throws NoSuchElementException when none matches.
    suspend fun getCategoryByName(category: String): CategoryItem {
        return withContext(coroutineContext) {
            return@withContext loadCategories().first { it.category.name == category }.category
        }
    }

    suspend fun getLinkById(id: String): LinkItem {
        return withContext(coroutineContext) {
            // Flattens the links of every category into one list, so each call loads all
            // categories; throws NoSuchElementException when no link has the id.
            return@withContext loadCategories().map { it.links }.flatten().first { it.id == id }
        }
    }

    suspend fun addCategory(categoryName: String, logEvent: Boolean = false) {
        withContext(coroutineContext) {
            manager.addCategoryItem(categoryName)
            // Logged only after addCategoryItem returns, so a failed add logs nothing.
            if (logEvent) Analytics.logEvent(
                20,
                context
            )
        }
    }

    suspend fun addLink(
        categoryId: String,
        description: String,
        summary: String,
        checkList: Boolean,
        imageUrl: String,
        title: String,
        domain: String,
        isRead: HashMap<String, Boolean>,
        progress: Float,
        url: String,
        reverse: Boolean = false
    ) {
        withContext(coroutineContext) {
            // The id is passed as null, unlike changeCategory, which passes the existing id.
            manager.addLinkItem(
                id = null,
                category = categoryId,
                comment = description,
                duration = summary,
                favorite = checkList,
                image = imageUrl,
                name = title,
                note = domain,
                notificationMap = isRead,
                score = progress,
                value = url
            )
            // reverse: the add comes from the user, so it is logged.
            if (reverse) Analytics.logEvent(
                22,
                context
            )
        }
    }

    suspend fun updateLink(linkItem: LinkItem) {
        // Switches dispatcher first, unlike file-level helpers such as addNotification, which call
        // the manager on the caller's dispatcher.
        withContext(coroutineContext) {
            manager.updateLinkItem(linkItem)
        }
    }

    // Each lookup above calls this, and it calls getCategoryDataList anew each time without
    // caching the list here.
    internal suspend fun loadCategories(): List<CategoryLinkPair> {
        return withContext(coroutineContext) {
            getCategoryDataList()
        }
    }

}
