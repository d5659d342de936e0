/*
 * Gathers app-wide helpers: a shared rating prompt store, locale switching of a Context, toasts,
 * text and character checks, byte encoding, and coroutine plumbing that builds, intercepts, delays
 * and unwraps continuations by hand. The file-level suppressions let it reach internal members of
 * the Kotlin standard library and kotlinx.coroutines, such as Result.Failure, JobImpl and
 * CancellableContinuationImpl. delayFor intercepts its caller's continuation, wraps it as
 * cancellable and asks delayOf for the timer, while failureOf, stateToResult and throwIfFailure
 * move failures into and out of Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalCoroutinesApi::class)

package app.prompt2

import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.widget.Toast
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.common.general.WrappedContext
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.JobImpl
import kotlinx.coroutines.internal.DispatchedContinuation

/**
 * Locks the companion so concurrent first calls create only one store; later calls return that
 * store whatever context they pass.
 */
fun getRatingPromptStore(context: Context): RatingPromptStore {
    synchronized(RatingPromptStore) {
        if (RatingPromptStore.instance == null) {
            RatingPromptStore.instance = RatingPromptStore(context)
        }
        return RatingPromptStore.instance!!
    }
}
/**
 * Replace app context with a new context that has new configuration so that displayed language changes depending on user's selection.
 * @param base parent(app) context
 * @return Context with specific language settings
 */
fun applyAppLanguage(base: Context): Context {
    // The Locale is built from the stored language code alone, so it carries no region.
    val languageCode = SettingsStore.getInstance(base).getLanguage().code
    val locale = Locale(languageCode)

    val configuration = base.resources.configuration
    // API 24 and later keep a locale list and also replace the process-wide default list; older
    // versions only set the single locale.
    val updatedContext = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocale(locale)
        val localeList = LocaleList(locale)
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        base.createConfigurationContext(configuration)
    } else {
        configuration.setLocale(locale)
        base.createConfigurationContext(configuration)
    }

    return WrappedContext(updatedContext)
}

fun newCancellationException(message: String?, cause: Throwable?): CancellationException {
    // This exception type has no constructor that takes a cause, so the cause is attached
    // afterwards with initCause.
    val exception = CancellationException(message)
    exception.initCause(cause)
    return exception
}

// The parent and the defaults mask are ignored: the job never has a parent
fun newJob(parent: Job?, defaults: Int): CompletableJob = JobImpl(null)

@Throws(IOException::class)
fun <T> Appendable.appendItem(element: T, transform: ((T) -> CharSequence)?) {
    // The transform wins whenever it is given; otherwise null and CharSequence go straight
    // through, Char uses the char overload, and anything else is appended as its toString().
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

fun <T> requireSet(value: T, type: Class<T>) {
    // Only null fails, and the message names the canonical name of the given class.
    if (value == null) {
        throw IllegalStateException(type.canonicalName + " must be set")
    }
}

fun checkRadixRange(radix: Int): Int {
    // Accepts 2 through 36 inclusive and returns the radix unchanged; for example, 37 throws
    // IllegalArgumentException.
    if (!IntRange(2, 36).contains(radix)) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

fun String.containsIgnoringCase(other: String): Boolean {
    // Both sides are lowercased with Locale.ROOT, so the result does not depend on the device
    // locale.
    val lowerText = this.lowercase(Locale.ROOT)
    val lowerOther = other.lowercase(Locale.ROOT)
    return lowerText.contains(lowerOther, false)
}

fun <R, T> createCoroutineUnintercepted(
    block: (R, Continuation<T>) -> Any?,
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // A suspend lambda that already is a continuation builds its own coroutine through create,
    // with no wrapper state machine.
    if (block is BaseContinuationImpl) {
        return block.create(receiver, completion)
    }
    val context = completion.context
    // An empty context uses the restricted kind; otherwise ContinuationImpl carries the
    // completion's context.
    val continuation = if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    // On the first resume, a failed start is rethrown and then the block runs; if
                    // the block suspends, its later result comes back through label 1.
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        block(receiver, this as Continuation<T>)
                    }
                    // The second resume returns the block's result to completion; a third resume
                    // throws.
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    } else {
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        block(receiver, this as Continuation<T>)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    }
    return continuation as Continuation<Unit>
}

/**
 * Boxes the exception in the internal Result.Failure so it can travel as a raw result value;
 * throwIfFailure unboxes it.
 */
fun failureOf(exception: Throwable): Any = Result.Failure(exception)

suspend fun delayFor(timeMillis: Long) {
    // Zero or negative delays return at once without suspending.
    if (timeMillis <= 0L) {
        return
    }
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val continuation = CancellableContinuationImpl(interceptedContinuation(uCont), 1)
        continuation.initCancellability()
        // Long.MAX_VALUE is never scheduled, so the coroutine stays suspended until it is
        // cancelled.
        if (timeMillis < Long.MAX_VALUE) {
            delayOf(continuation.context).scheduleResumeAfterDelay(timeMillis, continuation)
        }
        continuation.getResult()
    }
}

fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    // Identical characters match at once, whether or not case is ignored.
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Uppercase forms are compared first, then the lowercase of those; for example, 'a' and 'A'
    // both become 'A'.
    val upperFirst = Character.toUpperCase(first)
    val upperSecond = Character.toUpperCase(second)
    return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
}

/**
 * Uses the interceptor's own timer when it implements Delay, else DefaultDelay.
 */
fun delayOf(context: CoroutineContext): Delay =
    context[ContinuationInterceptor] as? Delay ?: DefaultDelay

// Writes the bits of the double in little-endian order
fun writeDouble(value: Double, bytes: ByteArray, offset: Int) {
    val bits = value.toBits()
    bytes[offset] = (bits and 0xffL).toInt().toByte()
    bytes[offset + 1] = ((bits and 0xff00L) shr 8).toInt().toByte()
    bytes[offset + 2] = ((bits and 0xff0000L) shr 16).toInt().toByte()
    // The wider mask is harmless because toByte keeps only the low 8 bits, here bits 24 to 31; the
    // last byte works the same way for bits 56 to 63. For 1.0 the bits are 0x3FF0000000000000, so
    // bytes 0 to 5 are 0, byte 6 is 0xF0 and byte 7 is 0x3F.
    bytes[offset + 3] = ((bits and 0xffffffL.inv()) shr 24).toInt().toByte()
    bytes[offset + 4] = ((bits and 0xff00000000L) shr 32).toInt().toByte()
    bytes[offset + 5] = ((bits and 0xff0000000000L) shr 40).toInt().toByte()
    bytes[offset + 6] = ((bits and 0xff000000000000L) shr 48).toInt().toByte()
    bytes[offset + 7] = ((bits and 0xffffffffffffffL.inv()) shr 56).toInt().toByte()
}

fun <T : Any> KClass<T>.boxedJavaClass(): Class<T> {
    // A non-primitive class such as String is returned as it is.
    val javaClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>
    if (!javaClass.isPrimitive) {
        return javaClass
    }
    // Maps primitive names to wrapper types; for example, Int::class gives java.lang.Integer
    // rather than int.
    val boxed: Class<*> = when (javaClass.name) {
        "double" -> Double::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "void" -> Void::class.javaObjectType
        "boolean" -> Boolean::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "short" -> Short::class.javaObjectType
        else -> javaClass
    }
    return boxed as Class<T>
}

// Reuses the continuation of a dispatched continuation when it can be reset, else creates a new one
internal fun <T> cancellableContinuationOf(delegate: Continuation<T>): CancellableContinuationImpl<T> {
    if (delegate !is DispatchedContinuation<T>) {
        return CancellableContinuationImpl(delegate, 1)
    }
    // A claimed continuation is reused only if its state resets; otherwise a new one is built on
    // the delegate.
    val reusable = delegate.claimReusableCancellableContinuation()?.takeIf { it.resetStateReusable() }
    return reusable ?: CancellableContinuationImpl(delegate, 2)
}

/**
 * Only ContinuationImpl instances are intercepted; other continuations are returned unchanged.
 */
fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
    ((continuation as? ContinuationImpl)?.intercepted() ?: continuation) as Continuation<T>

/**
 * isSpaceChar adds Unicode space separators such as the no-break space, which isWhitespace
 * excludes.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

/**
 * A CompletedExceptionally state becomes a Result.Failure holding its cause; any other state is
 * returned as the value.
 */
fun <T> stateToResult(state: Any?, uCont: Continuation<T>): Any? =
    if (state is CompletedExceptionally) failureOf(state.cause) else state

fun Context.showToast(text: String, long: Boolean) {
    Toast.makeText(this, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * Rethrows the exception boxed by failureOf; any other value, including null, passes without
 * effect.
 */
fun throwIfFailure(value: Any?) {
    if (value is Result.Failure) {
        throw value.exception
    }
}
