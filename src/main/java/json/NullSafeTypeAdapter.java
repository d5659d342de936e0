/*
 * Wraps another adapter so JSON nulls are handled here: a null value is written as JSON null, and
 * a NULL token is consumed and read back as null. Every other value goes to the delegate.
 */
package json;

import jsonstream.JsonTokenReader;
import jsonstream.JsonTokenType;
import jsonstream.JsonTokenWriter;

public class NullSafeTypeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonTokenWriter out, Object value) {
        if (value == null) {
            out.nullValue();
            return;
        }

        delegate.write(out, value);
    }

    @Override
    public Object read(JsonTokenReader in) {
        // Peek only inspects the next token; nextNull then consumes it so the reader moves past
        // the null.
        if (in.peek() == JsonTokenType.NULL) {
            in.nextNull();
            return null;
        }

        return delegate.read(in);
    }

}
