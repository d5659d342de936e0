package uf;

/**
 * Provider whose target is assigned after construction. get() throws IllegalStateException until
 * delegate is set.
 */
public final class DelegateFactory<T> implements gg.a_2 {
  public gg.a_2<T> delegate;

  @Override
  public T get() {
    gg.a_2<T> delegate = this.delegate;
    if (delegate == null) {
      throw new IllegalStateException();
    }
    return delegate.get();
  }
}
