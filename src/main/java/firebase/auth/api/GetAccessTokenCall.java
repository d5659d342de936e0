/*
 * Operation built from a refresh token string. On execute it fills tokenResponse.n from
 * refreshToken.n when that field is empty, hands tokenResponse and user to the callback, and
 * completes with an na.l_2 derived from tokenResponse.o.
 */
package firebase.auth.api;

import android.text.TextUtils;

import g8.d1_2;
import g8.u0_2;

import java.util.Objects;

public final class GetAccessTokenCall extends BaseApiCall<na.l_2, qa.p_2> {
    public final g8.e0_2 refreshToken;

    public GetAccessTokenCall(String str) {
        super(1);
        com.google.android.gms.common.internal.a_2.f(str, "refresh token cannot be null");
        // The string is checked with its message before being wrapped, and the wrapper stays fixed
        // for the life of the call.
        this.refreshToken = new g8.e0_2(str);
    }

    @Override
    public final String getName() {
        return "getAccessToken";
    }

    @Override
    public final q7.m_2<StorageLimitListener, na.l_2> getMethod() {
        q7.m_2.a_2 aVar = new q7.m_2.a_2<>();
        aVar.b = false;
        aVar.c = (!this.skipFeatureCheck && !this.overrideFeatureCheck) ? new o7.d_2[]{u0_2.a} : null;
        aVar.a = new m5.d_2(this);
        return aVar.a();
    }

    @Override
    public final void execute() {
        // TextUtils.isEmpty is true for both null and "", so either case takes the refresh token's
        // value.
        if (TextUtils.isEmpty(this.tokenResponse.n)) {
            d1_2 response = this.tokenResponse;
            String str = this.refreshToken.n;
            Objects.requireNonNull(response);
            com.google.android.gms.common.internal.a_2.e(str);
            response.n = str;
        }

        // The callback sees tokenResponse after the backfill, so its n field is set whenever
        // refreshToken.n was.
        callback.b(this.tokenResponse, user);

        na.l_2 result = qa.g_2.a(this.tokenResponse.o);
        // completed is set before resultCallback runs, so code reacting to the result sees the
        // call as finished.
        completed = true;
        resultCallback.a(result, null);
    }
}
