/*
 * Groups unrelated callbacks behind one class whose integer type, set by the constructor, decides
 * what b() builds. g turns a Crashlytics settings JSON object into a settings result holding
 * endpoint URLs, feature flags and an expiry time. h writes a ByteBuffer to a file, d and i copy a
 * byte range, and c only logs. The companion object supplies null and argument checks that throw
 * after trimming this class's frames from the stack trace, plus small equality, comparison and
 * string helpers.
 */
package app.util2

import android.os.Bundle
import android.util.Log
import com.google.android.gms.common.api.Status
import e3.q_2
import e8.y_2
import h8.k2_2
import h8.s4_2
import h8.v4_2
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors
import k6.g_2
import org.json.JSONException
import org.json.JSONObject
import p9.l_2
import q7.k_2
import qg.o_2
import r5.v_2
import app.zip.r1_2

/**
 * type is read only by b(). The secondary constructors ignore their argument and fix type at 7 or
 * 8.
 */
open class CrashlyticsHelper(@JvmField var type: Int) : u5.a_2<Any>, k6.f_2, k_2, e8.z_2, v4_2, x9.z_2, ua.a_2, hb.c_2 {

    constructor(owner: y_2) : this(7)

    constructor(store: s4_2) : this(8)

    fun transform(target: l_2, first: Float, second: Float, third: Float) {
        throw NullPointerException()
    }

    override fun a(handle: g_2) {
        handle.l()
    }

    override fun e(handle: g_2) {}

    /**
     * The keys fabric, app, app.status, fabric.bundle_id, fabric.org_id and features are required,
     * and a missing one throws JSONException. Every other key falls back to a default, such as
     * settings_version 0 and cache_duration 3600.
     */
    @Throws(JSONException::class)
    override fun g(timeProvider: g1.d_2, json: JSONObject): ib.d_2 {
        val optInt: Int = json.optInt("settings_version", 0)
        val optInt2: Int = json.optInt("cache_duration", 3600)
        val jSONObject = json.getJSONObject("fabric")
        val jSONObject2 = json.getJSONObject("app")
        val string = jSONObject2.getString("status")
        val equals: Boolean = "new".equals(string)
        val string2 = jSONObject.getString("bundle_id")
        val string3 = jSONObject.getString("org_id")
        // When status is "new" the update URL has no app segment. Any other status appends
        // bundle_id. Both report URLs always include bundle_id.
        val updateUrl = if (equals) "https://update.crashlytics.com/spi/v1/platforms/android/apps"
        else java.lang.String.format(
            Locale.US,
            "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s",
            string2
        )
        val reportsUrl = java.lang.String.format(
            Locale.US,
            "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports",
            string2
        )
        val minidumpsUrl = java.lang.String.format(
            Locale.US,
            "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps",
            string2
        )
        val appSettings = ib.b_2(
            string,
            updateUrl,
            reportsUrl,
            minidumpsUrl,
            string2,
            string3,
            jSONObject2.optBoolean("update_required", false),
            jSONObject2.optInt("report_upload_variant", 0),
            jSONObject2.optInt("native_report_upload_variant", 0)
        )
        val sessionSettings = q_2(8, 4, 1)
        val featureSettings = k2_2(json.getJSONObject("features").optBoolean("collect_reports", true))
        val cacheDuration = optInt2.toLong()
        // An explicit expires_at wins. Otherwise expiry is now plus cache_duration seconds in
        // milliseconds, so the default 3600 lands 3,600,000 ms ahead.
        val expiresAt = if (json.has("expires_at")) json.optLong("expires_at")
        else cacheDuration * 1000L + System.currentTimeMillis()
        return ib.d_2(expiresAt, appSettings, sessionSettings, featureSettings, optInt, optInt2)
    }

    /**
     * Type 12 yields u9.y_2. Every other type, including 7 and 8, creates a new single-thread
     * executor from the r1_2.n thread factory on each call.
     */
    override fun b(): Any {
        return when (type) {
            12 -> u9.y_2()
            else -> {
                val service = Executors.newSingleThreadExecutor(r1_2.n)
                Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method")
                service
            }
        }
    }

    /**
     * Ignores the event and its parameters. It only writes a debug line when the tag is loggable
     * at level 3, which is Log.DEBUG.
     */
    override fun c(event: String?, params: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    override fun f(status: Status): Exception {
        return v_2.e(status)
    }

    /**
     * data must be a ByteBuffer or the cast throws. Only an IOException from the write is caught
     * and reported as false.
     */
    override fun h(data: Any, file: File?, options: u5.e_2): Boolean {
        val buffer = data as ByteBuffer
        return try {
            r6.a_2.b(buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    /**
     * Copies indices offset until offset + length. For example, offset 2 with length 3 gives
     * elements 2, 3 and 4. A range past the array end pads with zeros, and a negative length
     * throws.
     */
    override fun d(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    override fun i(bytes: ByteArray, offset: Int, length: Int): ByteArray {
        return Arrays.copyOfRange(bytes, offset, length + offset)
    }

    /**
     * Null and argument checks; thrown exceptions have the frames of this class
     * trimmed from their stack trace.
     */
    companion object {

        /**
         * Two nulls are equal. Otherwise equality is the first value's equals, so a non-null first
         * with a null second gives false.
         */
        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean {
            return if (first == null) second == null else first.equals(second)
        }

        @JvmStatic
        fun checkExpressionValueIsNotNull(value: Any?, expression: String) {
            if (value == null) {
                val e = IllegalStateException("$expression must not be null")
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value == null) {
                val e = NullPointerException()
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String?) {
            if (value == null) {
                val e = NullPointerException(message)
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun checkNotNullExpressionValue(value: Any?, expression: String) {
            if (value == null) {
                val e = NullPointerException("$expression must not be null")
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun checkNotNullParameter(value: Any?, paramName: String) {
            if (value == null) {
                val e = NullPointerException(createParameterIsNullExceptionMessage(paramName))
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun checkParameterIsNotNull(value: Any?, paramName: String) {
            if (value == null) {
                val e = IllegalArgumentException(createParameterIsNullExceptionMessage(paramName))
                sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun compare(first: Int, second: Int): Int {
            return if (first < second) -1 else if (first == second) 0 else 1
        }

        /**
         * Takes the frame at fixed depth 4 of the current thread's stack. Adding or removing a
         * call layer between the checking method and this one changes which method the message
         * names.
         */
        @JvmStatic
        fun createParameterIsNullExceptionMessage(paramName: String): String {
            val element = Thread.currentThread().stackTrace[4]
            return "Parameter specified as non-null is null: method " + element.className + "." +
                element.methodName + ", parameter " + paramName
        }

        /**
         * Finds the last frame whose class name equals className exactly and drops it with every
         * frame above it. For frames [A, H, H, B, C] with H matching, only [B, C] remain.
         */
        @JvmStatic
        fun <T : Throwable> sanitizeStackTrace(throwable: T, className: String): T {
            val stackTrace = throwable.stackTrace
            val length = stackTrace.size
            var lastIndex = -1
            for (index in 0 until length) {
                if (className == stackTrace[index].className) {
                    lastIndex = index
                }
            }
            // Moves the cut to just past the last match. With no match it goes from -1 to 0, so
            // the trace is kept whole.
            lastIndex++
            throwable.stackTrace = Arrays.copyOfRange(stackTrace, lastIndex, length)
            return throwable
        }

        /**
         * Kotlin's nullable string concatenation turns a null into "null", so stringPlus(null, 5)
         * returns "null5".
         */
        @JvmStatic
        fun stringPlus(text: String?, other: Any?): String {
            return text + other
        }

        @JvmStatic
        fun throwJavaNpe() {
            val e = qg.b_2()
            sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
            throw e
        }

        /**
         * The message names the property, and the exception is trimmed like the other checks
         * before being thrown.
         */
        @JvmStatic
        fun throwUninitializedPropertyAccessException(propertyName: String) {
            val message = "lateinit property $propertyName has not been initialized"
            val e = o_2(message)
            sanitizeStackTrace(e, CrashlyticsHelper::class.java.name)
            throw e
        }
    }
}
