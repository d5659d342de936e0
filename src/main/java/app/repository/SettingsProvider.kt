/*
 * Holds a settings store, by default the one getInstance returns for the given context.
 */
package app.repository

import android.content.Context
import com.lordemex.linkstore.common.general.SettingsStore

class SettingsProvider(
    context: Context,
    private val settings: SettingsStore = SettingsStore.getInstance(context)
)
