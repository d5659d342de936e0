/*
 * Handles the save button of a notification sheet. On click it rejects a chosen moment that is not
 * in the future, then requires non-empty date and time labels, and sets an error and focus on the
 * first empty one. Once these pass, it closes the sheet, shows a confirmation toast and hands the
 * chosen time to the callback. Then it enqueues one delayed WorkManager request for
 * NotificationWorker and logs an analytics event. Any failed check returns early with the sheet
 * still open.
 */
package app.feature;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lordemex.linkstore.R;
import com.lordemex.linkstore.service.NotificationWorker;

import app.analytics.Analytics;
import app.base.BaseActivity;
import app.categoryeditor.MessageUtils;
import app.prompt2.AppUtilsKt;
import time.Clock;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.util2.CrashlyticsHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class NotificationSaveClickListener implements View.OnClickListener {
    /**
     * Gets the chosen moment as epoch milliseconds, and only on the success path.
     */
    public final Function1<Long, Unit> callback;
    public final BaseActivity baseActivity;
    /**
     * Read through getTimeInMillis, so it must already hold the picked date and time when save is
     * clicked.
     */
    public final Calendar calendar;
    public final TextView textViewNotificationDate;
    public final TextView textViewNotificationTime;
    /**
     * Dismissed only after every check passes; on failure it stays open so the input can be
     * corrected.
     */
    public final Dialog bottomSheetDialog;

    public NotificationSaveClickListener(Calendar calendar, TextView textViewNotificationDate, BaseActivity baseActivity, TextView textViewNotificationTime, Dialog bottomSheetDialog, Function1<Long, Unit> callback) {
        this.calendar = calendar;
        this.textViewNotificationDate = textViewNotificationDate;
        this.baseActivity = baseActivity;
        this.textViewNotificationTime = textViewNotificationTime;
        this.bottomSheetDialog = bottomSheetDialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = this.calendar;
        TextView dateView = this.textViewNotificationDate;
        BaseActivity baseActivity = this.baseActivity;
        TextView timeView = this.textViewNotificationTime;
        Dialog dialog = this.bottomSheetDialog;
        Function1<Long, Unit> callback = this.callback;

        CrashlyticsHelper.requireNonNullParam(baseActivity, "$baseActivity");
        CrashlyticsHelper.requireNonNullParam(dialog, "$dialog");
        CrashlyticsHelper.requireNonNullParam(callback, "$callback");
        // A notification can only be scheduled for a moment in the future
        if (calendar.getTimeInMillis() <= Clock.currentTimeMillis()) {
            // The past-time check runs before the empty-field checks, so a calendar still holding
            // a past moment reports this message even when a label is blank.
            MessageUtils.showMessage(baseActivity, R.string.notification_could_not_added,
                    "baseActivity.getString(R…fication_could_not_added)", baseActivity, false);
            return;
        }
        CharSequence dateText = dateView.getText();
        CrashlyticsHelper.requireNotNullNamed(dateText, "textViewNotificationDate.text");
        if (dateText.length() == 0) {
            // The date is checked before the time, so when both labels are empty only the date
            // field shows an error.
            dateView.setError(baseActivity.getString(R.string.you_should_enter_the_date));
            dateView.requestFocus();
            return;
        }
        CharSequence timeText = timeView.getText();
        CrashlyticsHelper.requireNotNullNamed(timeText, "textViewNotificationTime.text");
        if (timeText.length() == 0) {
            timeView.setError(baseActivity.getString(R.string.you_should_enter_the_time));
            timeView.requestFocus();
            return;
        }
        // Dismiss, toast and callback all run before the work is scheduled.
        dialog.dismiss();
        String message = baseActivity.getString(R.string.notification_has_been_added);
        CrashlyticsHelper.requireNotNullNamed(message, "baseActivity.getString(R…ification_has_been_added)");
        AppUtilsKt.showToast(baseActivity, message, false);
        // The value is read again from the calendar, and it is the same moment that passed the
        // future check above.
        callback.invoke(calendar.getTimeInMillis());
        // The request is built for NotificationWorker, with an initial delay of 3000 milliseconds,
        // which is 3 seconds.
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                .setInitialDelay(3000L, TimeUnit.MILLISECONDS);
        workRequestBuilder.addTag("NotificationWorker");
        OneTimeWorkRequest workRequest = workRequestBuilder.build();
        CrashlyticsHelper.requireNotNullNamed(workRequest, "OneTimeWorkRequestBuilde\u2026\n                .build()");
        // getInstance with a context returns the application-wide WorkManager.
        WorkManager workManager = WorkManager.getInstance(baseActivity);
        Objects.requireNonNull(workManager);
        // With REPLACE, a request still pending under the unique name NotificationWorker is
        // cancelled and replaced, so only the latest save stays scheduled.
        workManager.enqueueUniqueWork("NotificationWorker", ExistingWorkPolicy.REPLACE, Collections.singletonList(workRequest));
        // This event is logged only when the save succeeds.
        Analytics.logEvent(23, baseActivity);
    }
}
