/*
 * Takes the date chosen in a picker dialog, writes it as year-month-day text into a view, clears
 * that view's error, and copies the same fields into the Calendar passed in.
 */
package app.feature;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;
    public final Calendar calendar;

    public DateSetListener(TextView textView, Calendar calendar) {
        this.dateView = textView;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        TextView dateView = this.dateView;
        Calendar calendar = this.calendar;

        // The picker's month is zero-based
        dateView.setText(year + "-" + (month + 1) + "-" + day);
        // Setting null removes whatever error message the view showed before.
        dateView.setError(null);
        calendar.set(Calendar.YEAR, year);
        // MONTH gets the zero-based value unchanged, so picker month 11 is stored as 11 but
        // displayed as 12.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }
}
