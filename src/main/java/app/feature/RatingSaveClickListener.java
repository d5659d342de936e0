/*
 * Save handler for a rating dialog. On click it closes the dialog, passes the rating bar's current
 * value to the callback, and then logs an analytics event against the activity.
 */
package app.feature;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import app.analytics.Analytics;
import app.base.BaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.util2.CrashlyticsHelper;

public final class RatingSaveClickListener implements View.OnClickListener {
    public final Function1<Float, Unit> callback;
    public final BaseActivity baseActivity;
    public final RatingBar ratingBar;
    public final Dialog dialog;

    public RatingSaveClickListener(Dialog dialog, Function1<Float, Unit> callback, RatingBar ratingBar, BaseActivity baseActivity) {
        this.callback = callback;
        this.baseActivity = baseActivity;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Function1<Float, Unit> callback = this.callback;
        RatingBar ratingBar = this.ratingBar;
        BaseActivity baseActivity = this.baseActivity;

        CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
        CrashlyticsHelper.requireNonNullParam(callback, "$callback");
        CrashlyticsHelper.requireNonNullParam(baseActivity, "$baseActivity");
        // The dialog is dismissed before the callback runs, so the callback runs with the dialog
        // already closed.
        dialog.dismiss();
        // getRating is read at click time, for example 4.5 for four and a half stars, and is boxed
        // to Float for the Kotlin function.
        callback.invoke(ratingBar.getRating());
        // Logged after the callback returns, so an exception thrown by the callback skips this
        // event.
        Analytics.logEvent(33, baseActivity);
    }
}
