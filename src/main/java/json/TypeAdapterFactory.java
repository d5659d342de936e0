package json;

import jsonreflect.TypeReference;

/**
 * Creates type adapters for requested types.
 */
public interface TypeAdapterFactory {

    /**
     * Returns a type adapter for {@code typeToken}.
     */
    <T> TypeAdapter<T> create(JsonRegistry registry, TypeReference<T> typeToken);

}
