package nullcheck;

/**
 * The null checks that the data manager's factories (app/di) name: Kotlin's checks of a non-null
 * parameter and of a non-null value, under the names used there.
 */
public final class NullChecks {
  private NullChecks() {
  }

  public static void checkParameterNotNull(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
  }

  public static void checkNotNull(Object value) {
    if (value == null) {
      throw new NullPointerException();
    }
  }
}
