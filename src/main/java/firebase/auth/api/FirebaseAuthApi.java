/*
 * Defines one static API descriptor, built once at class initialization from its name, an
 * AuthClientBuilder and a fresh client key.
 */
package firebase.auth.api;

public final class FirebaseAuthApi {

    public static final com.google.android.gms.common.api.a_2<ApiKeyOption> AUTH_API;

    static {
        com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        AuthClientBuilder builder = new AuthClientBuilder();
        AUTH_API = new com.google.android.gms.common.api.a_2<>("InternalFirebaseAuth.FIREBASE_AUTH_API", builder, clientKey);
    }
}
