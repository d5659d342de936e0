package json;

import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenWriter;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter<T> {
    /**
     * Writes one JSON value (an array, object, string, number, boolean or null) for {@code value}.
     */
    public abstract void write(JsonTokenWriter out, T value);

    /**
     * Reads one JSON value (an array, object, string, number, boolean or null) and converts it to a
     * Java object. Returns the converted object.
     *
     * @return the converted Java object. May return {@code null}.
     */
    public abstract T read(JsonTokenReader in);
}
