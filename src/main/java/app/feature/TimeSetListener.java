/*
 * Takes the time chosen in a picker dialog, shows it as hour:minute:00 text, clears the view's
 * error and writes hour and minute into the Calendar passed in.
 */
package app.feature;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TextView timeView;
    public final Calendar calendar;

    public TimeSetListener(TextView textView, Calendar calendar) {
        this.timeView = textView;
        this.calendar = calendar;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        TextView timeView = this.timeView;
        Calendar calendar = this.calendar;

        // Values are not zero-padded, so hour 9 and minute 5 give "9:5:00".
        timeView.setText(hour + ":" + minute + ":00");
        timeView.setError(null);
        // Only HOUR_OF_DAY and MINUTE change; the date and seconds keep their earlier values.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
    }
}
