/*
 * Delete operation whose result type is Void. On execute it notifies the callback and then
 * delivers a null result.
 */
package firebase.auth.api;

import g8.u0_2;

public final class DeleteUserCall extends BaseApiCall<Void, qa.e_2> {
    public DeleteUserCall() {
        super(5);
    }

    @Override
    public final String getName() {
        return "delete";
    }

    @Override
    public final q7.m_2<StorageLimitListener, Void> getMethod() {
        q7.m_2.a_2 aVar = new q7.m_2.a_2<>();
        aVar.b = false;
        // The one-element o7.d_2 array is attached only when neither skipFeatureCheck nor
        // overrideFeatureCheck is set; otherwise the field is null.
        aVar.c = (!this.skipFeatureCheck && !this.overrideFeatureCheck) ? new o7.d_2[]{u0_2.a} : null;
        aVar.a = new qc.d_2(this);
        return aVar.a();
    }

    @Override
    public final void execute() {
        // The callback is told first, then the null result is delivered.
        callback.a();
        deliverResult(null);
    }
}
