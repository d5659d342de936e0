/*
 * Saves the user's rating prompt answer as an Int in private SharedPreferences;
 * getRatingPromptStore keeps one shared instance in the companion.
 */
package app.prompt2

import android.content.Context
import android.content.SharedPreferences

class RatingPromptStore constructor(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(
        "rating-prompt-preferences",
        Context.MODE_PRIVATE
    )

    fun saveSelection(selection: PromptSelection) {
        val editor = preferences.edit()
        editor.putInt("rating-prompt-user-selection", selection.value)
        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    // Singleton
    companion object {
        var instance: RatingPromptStore? = null
    }
}
