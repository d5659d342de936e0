package app.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the bottom sheets: gives them their BaseActivity, and lets them open at full height or
 * stay fixed in place.
 */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    val baseActivity get() = requireBaseActivity()

    fun requireBaseActivity() = requireActivity() as BaseActivity

    open fun isFullScreen() = false

    open fun isDraggable() = true

    // The activity finishes when the sheet goes away (a sheet opened for another app's share).
    var shouldFinish = false

    fun closeSheet() = dismiss()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (shouldFinish) activity?.finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.isDraggable = isDraggable()
        if (isFullScreen()) {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.skipCollapsed = true
            dialog.setOnShowListener {
                dialog.findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        return dialog
    }
}
