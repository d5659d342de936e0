package session

import android.content.Context

/**
 * Three flags that last one foreground session: the application resets them each time it comes
 * to the foreground.
 */
object SessionFlags {
    private fun preferences(context: Context) =
        context.getSharedPreferences("sessionFlags", Context.MODE_PRIVATE)

    fun setPrimaryFlag(context: Context, value: Boolean) =
        preferences(context).edit().putBoolean("primaryFlag", value).apply()

    fun setSecondaryFlag(context: Context, value: Boolean) =
        preferences(context).edit().putBoolean("secondaryFlag", value).apply()

    fun setTertiaryFlag(context: Context, value: Boolean) =
        preferences(context).edit().putBoolean("tertiaryFlag", value).apply()
}
