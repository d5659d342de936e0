/*
 * Handles clicks for a rating prompt. One listener class serves three buttons, which differ only
 * in the action number given when the listener is built. Each branch works on the shared
 * RatingPromptView. The accept and deny branches also work on that view's activity and end by
 * closing the card with finishAnimated.
 */
package app.linkstore.support;

import android.view.View;

import app.analytics.AnalyticsLoggerKt;

import runtime.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 toggles the checkbox, 1 is the accept path, and any other
     * value, not just 2, takes the deny path.
     */
    public final int actionId;
    public final RatingPromptView dialog;

    public DialogClickListener(RatingPromptView appRateDialog, int action) {
        this.actionId = action;
        this.dialog = appRateDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                RatingPromptView ratingPromptView1 = this.dialog;
                Intrinsics.requireNonNullParam(ratingPromptView1, "this$0");
                // Only flips the current checkbox state; nothing is logged or closed, so the
                // prompt stays open.
                ratingPromptView1.getDoNotShowAgainCheckbox().setChecked(!ratingPromptView1.getDoNotShowAgainCheckbox().isChecked());
                return;
            case 1:
                RatingPromptView ratingPromptView2 = this.dialog;
                Intrinsics.requireNonNullParam(ratingPromptView2, "this$0");
                ratingPromptView2.onNextStep();
                RatingPromptActivity ratingPromptActivity = ratingPromptView2.activity;
                // The accepted event is logged before onDismissed runs.
                AnalyticsLoggerKt.logAnalyticsEvent(ratingPromptActivity, ratingPromptActivity.getLogPrefix() + "REQUEST_ACCEPTED", null, 4);
                ratingPromptActivity.onDismissed();
                RatingPromptActivity ratingPromptActivity2 = ratingPromptView2.activity;
                // The card closes last, after the accept step has run.
                ratingPromptActivity2.finishAnimated();
                return;
            default:
                RatingPromptView ratingPromptView3 = this.dialog;
                Intrinsics.requireNonNullParam(ratingPromptView3, "this$0");
                // Passes the inverse of the checkbox's current state, so a checked box reports
                // false here.
                ratingPromptView3.onDoNotShowAgainChanged(!ratingPromptView3.getDoNotShowAgainCheckbox().isChecked());
                RatingPromptActivity ratingPromptActivity3 = ratingPromptView3.activity;
                ratingPromptActivity3.logRequestDenied();
                // The deny path closes the card too, after the checkbox change and the denied log.
                ratingPromptActivity3.finishAnimated();
                return;
        }
    }
}
