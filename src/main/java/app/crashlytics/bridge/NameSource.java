/*
 * Declares a single accessor that supplies a string name on demand.
 */
package app.crashlytics.bridge;

public interface NameSource {
    String getName();
}
