/*
 * Builds the Dagger data component when the app process starts, takes the category and general
 * caches from it, and registers a process-wide lifecycle observer. When the app as a whole moves
 * to the background, the observer empties the category cache and drops the general cache's data,
 * so no cached data is kept across that stop. Subclasses supply the database login type.
 */
package com.lordemex.linkstore.datamanager.common.general

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import cache.CategoryCache
import cache.GeneralCache
import model.LoginType
import app.di.AppModule
import app.di.DaggerDataManagerComponent
import app.di.DataManagerComponent

abstract class DataManagerApplication : Application() {

    lateinit var dataComponent: DataManagerComponent
    lateinit var categoryDataCache: CategoryCache
    lateinit var generalCache: GeneralCache

    abstract val database: LoginType

    override fun onCreate() {
        super.onCreate()

        dataComponent = DaggerDataManagerComponent.builder()
            .appModule(AppModule(this))
            .build()

        categoryDataCache = dataComponent.getRepositoryWrapper().get()
        generalCache = dataComponent.getGeneralCache().get()

        // Must run after both cache fields are set, because onStop reads them.
        ProcessLifecycleOwner.get().lifecycle.addObserver(CacheLifecycleObserver(this))
    }

    class CacheLifecycleObserver(val application: DataManagerApplication)
        : DefaultLifecycleObserver {

        override fun onStop(owner: LifecycleOwner) {
            application.categoryDataCache.clear()
            // Holds the cache object's own monitor, so this assignment never interleaves with
            // other code that locks the same cache.
            synchronized(application.generalCache) {
                application.generalCache.cachedData = null
            }
        }

    }

}
