package app.prompt2

import android.content.Context
import android.content.SharedPreferences

class SharePromptStore constructor(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(
        "share-prompt-preferences",
        Context.MODE_PRIVATE
    )

    fun saveSelection(selection: PromptSelection) {
        val editor = preferences.edit()
        // Stores the enum's integer; commit() writes before returning, on the calling thread.
        editor.putInt("share-prompt-user-selection", selection.value)
        editor.commit()
    }

    // Singleton
    companion object {
        /**
         * Shared instance; getSharePromptStore creates it under a lock on this companion.
         */
        var instance: SharePromptStore? = null
    }
}

fun getSharePromptStore(context: Context): SharePromptStore {
    // Same singleton as getRatingPromptStore, over the share prompt's preferences.
    synchronized(SharePromptStore) {
        if (SharePromptStore.instance == null) {
            SharePromptStore.instance = SharePromptStore(context)
        }
        return SharePromptStore.instance!!
    }
}
