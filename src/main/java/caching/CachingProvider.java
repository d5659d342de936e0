/*
 * Memoizes the first value a Provider returns, using double-checked locking on volatile fields so
 * later calls skip the lock.
 */
package caching;

import inject.InstanceProvider;
import javax.inject.Provider;

public final class CachingProvider<T> implements InstanceProvider<T> {
  /**
   * A sentinel object rather than null marks the empty state, so a null result is cached like any
   * other.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> provider;
  public volatile Object instance = UNINITIALIZED;

  public CachingProvider(Provider<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // If provider.get() reentered get() on this instance in the same thread, the inner call
          // has already stored a value; a different result then throws, while the same object
          // passes. The return value is ignored.
          resolveRecursive(instance, result);
          instance = result;
          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC. */
          provider = null;
        }
      }
    }
    return (T) result;
  }

  public static Object resolveRecursive(Object currentInstance, Object newInstance) {
    if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
      throw new IllegalStateException("Scoped provider was invoked recursively returning "
          + "different results: " + currentInstance + " & " + newInstance
          + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }
}
