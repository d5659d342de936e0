/*
 * Holds an API key as a client option and supports copying. Equality and hashing cover both the
 * key and the inherited sessionFlag.
 */
package firebase.auth.api;

import java.util.Arrays;

public final class ApiKeyOption extends ApiOption {
    public final String apiKey;

    /**
     * builder is not read here, and clone passes null for it.
     */
    public ApiKeyOption(String str, AuthClientBuilder builder) {
        com.google.android.gms.common.internal.a_2.f(str, "A valid API key must be provided");
        this.apiKey = str;
    }

    @Override
    public final ApiOption copy() {
        // ApiKeyOption overrides clone as well, so copy and clone here never loop through
        // ApiOption.clone.
        return (ApiKeyOption) this.clone();
    }

    @Override
    public final Object clone() {
        String str = this.apiKey;
        com.google.android.gms.common.internal.a_2.e(str);
        // Builds a fresh option from the key alone, so sessionFlag starts at false in the copy.
        return new ApiKeyOption(str, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ApiKeyOption)) {
            return false;
        }

        ApiKeyOption apiKeyOption = (ApiKeyOption) obj;
        return s7.n_2.a(this.apiKey, apiKeyOption.apiKey) && this.sessionFlag == apiKeyOption.sessionFlag;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of one element is 31 plus the key's hash, or 31 alone for a null key.
        // The flag term adds 1 when sessionFlag is false and 0 when it is true, so options that
        // are equal always hash alike.
        return Arrays.hashCode(new Object[]{apiKey}) + (1 ^ (sessionFlag ? 1 : 0));
    }
}
