package app.di;

import java.util.Objects;

import inject.InstanceProvider;

/**
 * Selector 0 gives the application as the Context; any other value gives the application itself.
 */
public final class AppProviders implements InstanceProvider {
  public final AppModule module;

  public final int selector;

  public AppProviders(AppModule module, int selector) {
    this.module = module;
    this.selector = selector;
  }

  @Override
  public Object get() {
    return Objects.requireNonNull(module.application, "Cannot return null from a non-@Nullable @Provides method");
  }
}
