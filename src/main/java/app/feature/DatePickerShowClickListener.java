/*
 * Opens the date picker dialog it was built with whenever the bound view is clicked; the dialog
 * arrives ready to use, so this class only calls show.
 */
package app.feature;

import android.app.DatePickerDialog;
import android.view.View;

import app.util2.CrashlyticsHelper;

public final class DatePickerShowClickListener implements View.OnClickListener {
    // Selects the branch in onClick; every branch shows the dialog
    public final int mode;
    public final DatePickerDialog dialog;

    /**
     * The dialog is stored without a check; it is checked through CrashlyticsHelper only when a
     * click arrives.
     */
    public DatePickerShowClickListener(DatePickerDialog datePickerDialog, int mode) {
        this.mode = mode;
        this.dialog = datePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 falls into default, so no range check on mode is needed.
        switch (mode) {
            case 0: {
                DatePickerDialog datePickerDialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(datePickerDialog, "$datePickerDialog");
                datePickerDialog.show();
                return;
            }
            default: {
                DatePickerDialog datePickerDialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(datePickerDialog, "$datePickerDialog");
                datePickerDialog.show();
                return;
            }
        }
    }
}
