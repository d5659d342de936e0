/*
 * Closes a dialog when the bound view is clicked. The mode only chooses among switch branches
 * whose bodies are identical, so any mode value gives the same result.
 */
package app.feature;

import android.app.Dialog;
import android.view.View;

import app.util2.CrashlyticsHelper;

public final class DialogDismissClickListener implements View.OnClickListener {
    // Selects the branch in onClick; every branch dismisses the dialog
    public final int mode;
    public final Dialog dialog;

    /**
     * The dialog is stored without validation; it is checked through CrashlyticsHelper only once a
     * click arrives.
     */
    public DialogDismissClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 4 each have their own case, and every other value, including negative ones,
        // reaches default.
        switch (mode) {
            case 0: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                // The clicked view argument is never read; only the stored dialog is acted on, so
                // one instance may serve several buttons.
                dialog.dismiss();
                return;
            }
            case 1: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 2: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 3: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            case 4: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
            default: {
                Dialog dialog = this.dialog;
                CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
                dialog.dismiss();
                return;
            }
        }
    }
}
