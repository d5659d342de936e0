/*
 * Receives a result for one BaseApiCall, stores it on that call and then completes the call.
 */
package firebase.auth.api;

import com.google.android.gms.common.api.Status;

public final class ApiResultCallback extends IFirebaseAuthCallbacksStub {
    public final BaseApiCall call;

    public ApiResultCallback(BaseApiCall call) {
        this.call = call;
    }

    /**
     * The status listener is read from the call both before and after the three result fields are
     * stored.
     */
    public final void setResult(Status status, na.b_2 result, String str, String str2) {
        qa.d_2 listener = this.call.statusListener;
        if (listener != null) {
            listener.c(status);
        }
        BaseApiCall call = this.call;
        call.authResult = result;
        call.resultText = str;
        call.resultDetail = str2;
        qa.d_2 listener2 = call.statusListener;
        if (listener2 != null) {
            listener2.c(status);
        }
        BaseApiCall current = this.call;
        // completed is set before resultCallback fires with a null value and the status, so code
        // reacting to it sees the stored fields.
        current.completed = true;
        current.resultCallback.a(null, status);
    }
}
