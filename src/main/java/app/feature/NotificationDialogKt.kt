/*
 * Shows a dialog for picking a notification's date and time, or the premium offer when the user
 * has no premium access. The date and time pickers write into one shared Calendar and their text
 * views. Save hands the Calendar, both text views, the dialog and onSelected to
 * NotificationSaveClickListener, so the chosen moment reaches the caller only through that
 * listener.
 */
package app.feature

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.dialog.PremiumDialog
import com.lordemex.linkstore.R
import java.util.Calendar

internal fun showAddNotificationDialog(baseActivity: BaseActivity, onSelected: (Long) -> Unit) {
    val vm = baseActivity.getPremiumViewModel()
    // Premium access comes from either the view model or a stored "premiumNotification" flag. A
    // missing preferences object counts as false.
    val hasPremium = vm.isPremium() ||
        vm.preferences.sharedPreferences?.getBoolean("premiumNotification", false) == true
    if (!hasPremium) {
        PremiumDialog.show(baseActivity)
        return
    }

    val dialog = Dialog(baseActivity)
    val inflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val root = inflater.inflate(R.layout.dialog_add_notification, baseActivity.findViewById<ViewGroup>(R.id.linearLayout_dialogAddNotification))

    // Each lookup uses !!, so the layout must contain all six views or the dialog throws before it
    // is shown.
    val imageButtonDate = root.findViewById<ImageView>(R.id.imageButton_notificationDate)!!
    val imageButtonTime = root.findViewById<ImageView>(R.id.imageButton_notificationTime)!!
    val textViewDate = root.findViewById<TextView>(R.id.textView_notificationDate)!!
    val textViewTime = root.findViewById<TextView>(R.id.textView_notificationTime)!!
    val buttonCancel = root.findViewById<Button>(R.id.button_cancel)!!
    val buttonSave = root.findViewById<Button>(R.id.button_save)!!

    // Both pickers write into this calendar. Save then checks it and reads
    // timeInMillis from it.
    val calendar = Calendar.getInstance()
    val dateListener = DateSetListener(textViewDate, calendar)
    val timeListener = TimeSetListener(textViewTime, calendar)

    // The picker opens on today's date, read from fresh Calendar instances rather than the shared
    // one.
    val datePickerDialog = DatePickerDialog(
        baseActivity,
        dateListener,
        Calendar.getInstance().get(Calendar.YEAR),
        Calendar.getInstance().get(Calendar.MONTH),
        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    )
    // The last argument makes the time picker use the 24-hour format, starting at the current hour
    // and minute.
    val timePickerDialog = TimePickerDialog(
        baseActivity,
        timeListener,
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
        Calendar.getInstance().get(Calendar.MINUTE),
        true
    )

    // The icon and the text of each field open the same picker, so an earlier choice stays
    // selected when the picker is reopened.
    imageButtonDate.setOnClickListener { datePickerDialog.show() }
    imageButtonTime.setOnClickListener { timePickerDialog.show() }
    textViewDate.setOnClickListener { datePickerDialog.show() }
    textViewTime.setOnClickListener { timePickerDialog.show() }
    buttonCancel.setOnClickListener { dialog.dismiss() }
    // Save gets both text views and the shared calendar.
    buttonSave.setOnClickListener(NotificationSaveClickListener(calendar, textViewDate, baseActivity, textViewTime, dialog, onSelected))

    // The user can also dismiss the dialog without saving, the same as Cancel.
    dialog.setCancelable(true)
    dialog.setContentView(root)
    dialog.show()
}
