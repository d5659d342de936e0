package app.util2

/**
 * The null checks that the decompiled Java callers name on CrashlyticsHelper: Kotlin's own checks of
 * a non-null parameter, of a value and of a platform expression, under the names used there.
 * (CrashlyticsHelper.kt itself, the Crashlytics internals, stays out of the build.)
 */
object CrashlyticsHelper {
    @JvmStatic
    fun requireNonNullParam(value: Any?, name: String) {
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun requireNotNullNamed(value: Any?, expression: String) {
        if (value == null) throw NullPointerException("$expression must not be null")
    }

    @JvmStatic
    fun requireNonNull(value: Any?) {
        if (value == null) throw NullPointerException()
    }

    @JvmStatic
    fun requireStateNotNull(value: Any?, expression: String) = requireNotNullNamed(value, expression)
}
