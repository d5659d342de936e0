/*
 * Callback that turns a T, given its declared type and a context, into a PairToken.
 */
package json;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    PairToken serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
