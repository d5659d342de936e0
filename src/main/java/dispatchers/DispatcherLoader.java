/*
 * Returns an iterator over a fixed one-element list holding a new AndroidDispatcherFactory,
 * turning any failure while building it into a ServiceConfigurationError.
 */
package dispatchers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

public final class DispatcherLoader {
    public static Iterator loadDispatchers() {
        try {
            return Arrays.asList(
                    new AndroidDispatcherFactory()).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }
}
