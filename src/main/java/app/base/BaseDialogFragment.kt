/*
 * Supplies a DialogFragment base whose dialog window has a transparent background and no title
 * bar, and which routes lifecycle events into four abstract hooks. The view comes from createView,
 * then initViews and initListeners run once it exists, releaseResources runs on destroy, and an
 * optional dismissCallback runs after each dismissal.
 */
package app.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Set by the caller before or while the dialog is shown; it is never cleared, so it runs on
     * every dismissal of this instance.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Throws if the fragment is not attached or if its host activity is not a BaseActivity.
     */
    val baseActivity get() = requireActivity() as BaseActivity

    /** Override user interface creation. */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        // Make the dialog content background transparent.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Remove the dialog title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        createView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are initialized before listeners, so listener setup can rely on views already
        // being prepared.
        initViews()
        initListeners()
    }

    /**
     * Call dismiss callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        dismissCallback?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the framework's own teardown in super.onDestroy.
        releaseResources()
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?) : View?

    /** Initialize all views. */
    abstract fun initViews()

    /** Initialize all listeners. */
    abstract fun initListeners()

    /** Release all the support, data, resources. */
    abstract fun releaseResources()
}
