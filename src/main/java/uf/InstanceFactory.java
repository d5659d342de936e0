/*
 * Returns the same instance passed to its constructor on every get().
 */
package uf;

public final class InstanceFactory<T> implements gg.a_2, tf.a_2<T> {
  public final T instance;

  public InstanceFactory(T instance) {
    this.instance = instance;
  }

  @Override
  public T get() {
    return instance;
  }
}
