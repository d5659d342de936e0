/*
 * Holds data as a byte array, an Object array or a Map, depending on the constructor, with growth
 * and position meaning different things in each mode. The byte writers call ensureCapacity before
 * writing and then advance position, while grow works only on the Object array. isLocalPreference
 * reads a system property through reflection, because android.os.SystemProperties is not public
 * API.
 */
package firebase.auth.api;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

public class GrowableBuffer {
    public static boolean isLocalPreference() {
        String pref = null;
        // Any failure, such as a missing class or method or denied access, is swallowed and leaves
        // pref null, which gives false.
        try {
            Method method = Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String.class);
            Object result = method.invoke(null, "firebear.preference");
            if (result != null && String.class.isAssignableFrom(result.getClass())) {
                pref = (String) result;
            }
        } catch (Exception ignored) {
        }

        // The match is exact and case-sensitive: "local" gives true, while "LOCAL", "" or null
        // give false.
        boolean localPreference = "local".equals(pref);

        if (localPreference) {
            Log.e("BiChannelGoogleApi", "Found local preference, will always use local service instance");
        }

        return localPreference;
    }

    public int growth;
    public Object data;
    public int position;

    public GrowableBuffer(int growth) {
        initWithGrowth(growth);
    }

    public GrowableBuffer(int growth, int position, Map data) {
        // growth becomes 0 whenever the property reads "local".
        this.growth = isLocalPreference() ? 0 : growth;
        this.position = position;
        Objects.requireNonNull(data, "null reference");
        this.data = data;
        isLocalPreference();
    }

    public GrowableBuffer(int arg, android.support.v4.media.a_2 marker) {
        initWithType(arg, marker);
    }

    public void writeByte(byte b) {
        ensureCapacity(1);
        ((byte[]) this.data)[this.position] = b;
        ++this.position;
    }

    public void writeBytes(byte[] arr) {
        ensureCapacity(arr.length);
        System.arraycopy(arr, 0, (Object) ((byte[]) this.data), this.position, arr.length);
        this.position += arr.length;
    }

    public void ensureCapacity(int need) {
        // Each pass grows the array by growth bytes until position + need is strictly below the
        // length, so one spare slot always remains. For example, length 1024, position 1020, need
        // 10 and growth 1024 take one pass to reach 2048.
        while (this.position + need >= ((byte[]) this.data).length) {
            byte[] bArr = new byte[this.growth + ((byte[]) this.data).length];
            // Only the first position bytes are copied into the new array; anything past position
            // is dropped.
            System.arraycopy(this.data, 0, bArr, 0, this.position);
            this.data = bArr;
        }
    }

    // Doubles the object array, moving the elements from index growth onward to the front
    // and the elements before it behind them.
    public void grow() {
        int length = ((Object[]) this.data).length;
        Object[] objArr = new Object[length << 1];
        rg.j_2.W((Object[]) this.data, objArr, 0, this.growth, 0, 10);
        Object obj = this.data;
        rg.j_2.W((Object[]) obj, objArr, ((Object[]) obj).length - this.growth, 0, this.growth, 4);
        this.data = objArr;
        this.growth = 0;
        // For example, 16 slots become 32, with position 16 and growth 0. data must be an Object
        // array here, or the cast throws ClassCastException.
        this.position = length;
    }

    private void initWithGrowth(int growth) {
        this.growth = growth;
        this.data = new byte[1024];
        this.position = 0;
    }

    private void initWithType(int type, android.support.v4.media.a_2 marker) {
        // Only type 2 selects Object-array mode, which starts at 16 slots with growth and position
        // left at 0. Any other value gets a 1024-byte array that grows by 1024.
        if (type != 2) {
            initWithGrowth(1024);
        } else {
            this.data = new Object[16];
        }
    }
}
