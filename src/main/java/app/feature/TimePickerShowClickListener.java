/*
 * Opens the time picker dialog it was built with whenever the bound view is clicked; the dialog
 * arrives ready to use, so this class only calls show.
 */
package app.feature;

import android.app.TimePickerDialog;
import android.view.View;

import app.util2.CrashlyticsHelper;

public final class TimePickerShowClickListener implements View.OnClickListener {
    // Selects the branch in onClick; every branch shows the dialog
    public final int mode;
    public final TimePickerDialog dialog;

    /**
     * The dialog is stored without a check; it is checked through CrashlyticsHelper only when a
     * click arrives.
     */
    public TimePickerShowClickListener(TimePickerDialog timePickerDialog, int mode) {
        this.mode = mode;
        this.dialog = timePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 falls into default, so no range check on mode is needed.
        switch (mode) {
            case 0: {
                TimePickerDialog timePickerDialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(timePickerDialog, "$timePickerDialog");
                timePickerDialog.show();
                return;
            }
            default: {
                TimePickerDialog timePickerDialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(timePickerDialog, "$timePickerDialog");
                timePickerDialog.show();
                return;
            }
        }
    }
}
