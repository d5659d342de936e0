/*
 * Supplies ID-generation helpers. Selector 0 returns the shared RadixAlphabet.INSTANCE and any
 * other value a PreferenceStore; the module is only null-checked.
 */
package app.di;

import app.radix.PreferenceStore;
import app.radix.RadixAlphabet;

import inject.InstanceProvider;

import java.util.Objects;

public final class GeneratorFactory implements InstanceProvider {
  public final RepositoryModule module;

  public final int selector;

  public GeneratorFactory(RepositoryModule module,int selector) {
      this.selector=selector;
      switch (selector){
          default:
              this.module = module;
              break;
          case 1:
              this.module = module;
              break;
      }

  }

  @Override
  public Object get() {
      switch (selector){
          case 0:
              {
                  Objects.requireNonNull(module);
                  return RadixAlphabet.INSTANCE;
              }
          default:
              {
                  Objects.requireNonNull(module);
                  // Unlike branch 0, this allocates a fresh object on every get.
                  return new PreferenceStore();
              }
      }

  }
}
