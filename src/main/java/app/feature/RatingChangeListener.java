/*
 * Copies each new rating bar value into a text view as float text, such as 3.5 as "3.5" and 4 as
 * "4.0", whether the user or code made the change.
 */
package app.feature;

import android.widget.RatingBar;
import android.widget.TextView;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TextView textViewRejectReason;

    public RatingChangeListener(TextView textView) {
        this.textViewRejectReason = textView;
    }

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float progressInt, boolean fromUser) {
        // String.valueOf on the float always gives at least one decimal digit.
        this.textViewRejectReason.setText(String.valueOf(progressInt));
    }
}
