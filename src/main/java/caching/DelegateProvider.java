package caching;

import javax.inject.Provider;

/**
 * Provider whose target is assigned after construction. get() throws IllegalStateException until
 * delegate is set.
 */
public final class DelegateProvider<T> implements Provider<T> {
  public Provider<T> delegate;

  @Override
  public T get() {
    Provider<T> delegate = this.delegate;
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }
}
