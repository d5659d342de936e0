/*
 * Passes context, API, options and settings unchanged to the superclass constructor and adds no
 * behavior of its own.
 */
package firebase.auth.api;

import android.content.Context;

public final class ApiClient<O extends com.google.android.gms.common.api.a_2.d_2>
        extends com.google.android.gms.common.api.b_2<O> {

    public ApiClient(Context context, com.google.android.gms.common.api.a_2<O> api, O options, q7.k_2 settings) {
        super(context, api, options, settings);
    }
}
