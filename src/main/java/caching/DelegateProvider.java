/*
 * Forwards get() to a delegate assigned after construction; calling get() before delegate is set
 * throws IllegalStateException.
 */
package caching;

import inject.InstanceProvider;
import javax.inject.Provider;

public final class DelegateProvider<T> implements InstanceProvider<T> {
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
