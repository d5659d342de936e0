package app.prompt2

import android.content.Context
import app.repository.CommonRepository

/**
 * The repository for code that runs outside an activity (workers, widgets): it reads through to
 * the stores, not only the cache.
 */
fun Context.createSettings() = CommonRepository(this, false)


// The same, for the callers that pass the context as an argument.
@JvmName("createSettingsOf") fun createSettings(context: Context) = context.createSettings()
