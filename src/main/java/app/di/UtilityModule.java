package app.di;

/**
 * Holds no state: the factories that take it build their objects from their other providers.
 */
public final class UtilityModule {
}
