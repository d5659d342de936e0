package runtime;

/**
 * The checks that LinkStoreUtilsKt and DialogClickListener name on Intrinsics: Kotlin's own
 * (kotlin.jvm.internal.Intrinsics) under the names used there.
 */
public final class Intrinsics {
  private Intrinsics() {
  }

  public static void requireNonNullParam(Object value, String name) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
  }

  public static void requireNotNullNamed(Object value, String expression) {
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  public static boolean objectsEqual(Object first, Object second) {
    return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
  }
}
