package runtime;

import app.util2.CrashlyticsHelper;

/**
 * The checks that LinkStoreUtilsKt and DialogClickListener name on Intrinsics: the checks of
 * app/util2/NullChecks.kt (CrashlyticsHelper) and Kotlin's equality, under the names used there.
 */
public final class Intrinsics {
  private Intrinsics() {
  }

  public static void requireNonNullParam(Object value, String name) {
    CrashlyticsHelper.requireNonNullParam(value, name);
  }

  public static void requireNotNullNamed(Object value, String expression) {
    CrashlyticsHelper.requireNotNullNamed(value, expression);
  }

  public static boolean objectsEqual(Object first, Object second) {
    return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
  }
}
