package app.categoryeditor

import android.content.Context
import app.prompt2.showToast

/** Short messages to the user, shown as toasts. */
object MessageUtils {
    @JvmStatic
    fun showMessage(context: Context, text: String, long: Boolean) = context.showToast(text, long)

    /**
     * The form the callers use for a string resource: they also pass the text of the
     * getString expression and the context a second time; only the resource is shown.
     */
    @JvmStatic
    fun showMessage(context: Context, resId: Int, expression: String, owner: Context, long: Boolean) =
        showMessage(context, context.getString(resId), long)
}
