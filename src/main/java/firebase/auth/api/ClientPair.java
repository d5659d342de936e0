/*
 * Holds, in final fields, two API clients of the same option type together with a GrowableBuffer;
 * this is the value AuthConfigLoader's Future delivers.
 */
package firebase.auth.api;

public final class ClientPair<O extends ApiOption> {
    public final com.google.android.gms.common.api.b_2<O> firstApi;
    public final com.google.android.gms.common.api.b_2<O> secondApi;
    public final GrowableBuffer buffer;

    public ClientPair(com.google.android.gms.common.api.b_2<O> firstApi, com.google.android.gms.common.api.b_2<O> secondApi,
            GrowableBuffer buffer) {
        this.firstApi = firstApi;
        this.secondApi = secondApi;
        this.buffer = buffer;
    }
}
