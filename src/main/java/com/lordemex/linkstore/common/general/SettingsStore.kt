/*
 * Process-wide wrapper over the private "settings" SharedPreferences, obtained through
 * getInstance. Typed properties map stored ints to enum entries and write them back as ints. Each
 * writer commits with apply, which updates memory at once and writes to disk in the background, so
 * an immediate read sees the new value.
 */
package com.lordemex.linkstore.common.general

import android.content.Context
import app.settings2.Language
import app.settings2.Theme
import model.CategorySortOrder
import model.LoginType

class SettingsStore private constructor(context: Context) {

    val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) {
        // Each write opens its own editor, so separate puts are separate commits.
        val editor = preferences?.edit()
        editor?.putInt(key, value)
        editor?.apply()
    }

    fun putString(key: String, value: String) {
        val editor = preferences?.edit()
        editor?.putString(key, value)
        editor?.apply()
    }

    // Other names callers use for the writers below.
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun saveString(key: String, value: String) = putString(key, value)

    fun putBoolean(key: String, value: Boolean) {
        val editor = preferences?.edit()
        editor?.putBoolean(key, value)
        editor?.apply()
    }

    fun getString(key: String, default: String): String {
        return preferences?.getString(key, default) ?: default
    }

    fun putLong(key: String, value: Long) {
        val editor = preferences?.edit()
        editor?.putLong(key, value)
        editor?.apply()
    }

    var categorySortOrder: CategorySortOrder
        get() {
            // Defaults to 2 when unset; first throws NoSuchElementException if no
            // CategorySortOrder has the stored value.
            val value = preferences?.getInt("sortCategoryBy", 2) ?: 2
            return CategorySortOrder.values().first { it.value == value }
        }

        set(value) {
            putInt("sortCategoryBy", value.value)
        }

    fun getSortOrder() = categorySortOrder

    // Stored as the Language index, the one form every writer uses.
    fun getLanguage(): Language {
        // Defaults to index 0 when unset; the same first lookup throws if no Language has the
        // stored index.
        val value = preferences?.getInt("language", 0) ?: 0
        return Language.values().first { it.index == value }
    }

    val theme: Theme
        get() {
            val value = preferences?.getInt("theme", 0) ?: 0
            return Theme.values().first { it.index == value }
        }

    fun getThemeMode() = theme

    fun setAppTheme(value: Theme) {
        putInt("theme", value.index)
    }

    /**
     * The set is stored whole, replacing any earlier pin list.
     */
    fun setPinList(value: Set<String>) {
        val editor = preferences?.edit()
        editor?.putStringSet("pinList", value)
        editor?.apply()
    }

    val showHiddenCategories: Boolean
        get() = preferences?.getBoolean("showHiddenCategories", false) ?: false

    val pinList: Set<String>
        get() = preferences?.getStringSet("pinList", HashSet<String>()) ?: HashSet()

    val sharedPreferences get() = preferences

    // The pinned category ids; a category is pinned when its id is among them.
    fun pinnedIds(categories: List<*>): Set<String> = pinList

    fun loginType() = loginType

    fun saveLoginType(value: LoginType) {
        loginType = value
    }

    var loginType: LoginType
        get() {
            // Defaults to -1 when unset; first throws unless some LoginType has that value.
            val value = preferences?.getInt("loginType", -1) ?: -1
            return LoginType.values().first { it.value == value }
        }
        set(value) {
            putInt("loginType", value.value)
        }

    companion object {
        var instance: SettingsStore? = null

        @Synchronized
        fun getInstance(context: Context): SettingsStore {
            if (instance == null) {
                // Keeps the application context, so no activity is held by the long-lived
                // singleton.
                instance = SettingsStore(context.applicationContext)
            }
            return instance!!
        }
    }
}
