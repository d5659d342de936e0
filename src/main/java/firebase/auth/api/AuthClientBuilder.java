/*
 * Creates the client for the API definition by building an AddLinkRetryListener from the supplied
 * arguments.
 */
package firebase.auth.api;

import android.content.Context;
import android.os.Looper;

public final class AuthClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, s7.c_2 clientSettings,
            Object obj, q7.b_2 callbacks, q7.h_2 listener) {
        // obj must be an ApiKeyOption; any other option type fails with ClassCastException.
        return new AddLinkRetryListener(context, looper, clientSettings, (ApiKeyOption) obj, callbacks, listener);
    }
}
