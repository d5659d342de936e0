package nullcheck;

import app.util2.CrashlyticsHelper;

/**
 * The null checks that the data manager's factories (app/di) name: the checks of
 * app/util2/NullChecks.kt (CrashlyticsHelper) under the names used there.
 */
public final class NullChecks {
  private NullChecks() {
  }

  public static void checkParameterNotNull(Object value, String name) {
    CrashlyticsHelper.requireNonNullParam(value, name);
  }

  public static void checkNotNull(Object value) {
    CrashlyticsHelper.requireNonNull(value);
  }
}
