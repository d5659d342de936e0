/*
 * Wraps one JSON scalar, a Boolean, Number or String, and converts between those forms on request.
 * Equality and hashing compare numbers by value rather than by boxed type, with isIntegral
 * choosing between long and double comparison.
 */
package json;

import java.math.BigInteger;
import java.util.Objects;

import numbers.StringBackedNumber;

public final class JsonPrimitive extends PairToken {
    /**
     * Never null when built through these constructors, since each one rejects null with
     * NullPointerException.
     */
    public final Object value;

    public JsonPrimitive(Boolean bool) {
        this.value = Objects.requireNonNull(bool);
    }

    public JsonPrimitive(Number number) {
        this.value = Objects.requireNonNull(number);
    }

    public JsonPrimitive(String string) {
        this.value = Objects.requireNonNull(string);
    }

    @Override
    public String getAsString() {
        if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    /**
     * A non-Boolean value goes through its string form. So the string "TRUE" gives true, while the
     * number 1 becomes "1" and gives false.
     */
    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return (boolean) ((Boolean) value);
        } else {
            return Boolean.parseBoolean(getAsString());
        }
    }

    /**
     * A String value is returned wrapped in a StringBackedNumber.
     */
    public Number getAsNumber() {
        return value instanceof String ? new StringBackedNumber((String) value) : (Number) value;
    }

    /**
     * Only the five integer box types count. Double, Float, BigDecimal and numbers held as strings
     * do not, so they take the double path in equals.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }
        // Example: Integer 5 and Long 5 both pass isIntegral and compare equal through longValue.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Mixed cases such as Integer 1 and Double 1.0 compare as doubles and are equal. NaN is
        // treated as equal to NaN, which plain == would not do.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            return a == b || Double.isNaN(a) && Double.isNaN(b);
        }
        // Here at least one side is a String or Boolean, so the string "1" and the number 1 are
        // not equal.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        long value;
        if (isIntegral(this)) {
            value = getAsNumber().longValue();
        } else if (this.value instanceof Number) {
            value = Double.doubleToLongBits(getAsNumber().doubleValue());
        } else {
            return this.value.hashCode();
        }
        // Folds the 64 bits into an int by XOR of the high and low halves. For 5 the high half is
        // 0, so the hash is 5.
        return (int) (value ^ (value >>> 32));
    }

}
