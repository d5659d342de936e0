/*
 * Produces one of two objects depending on selector. Selector 0 builds a DeviceIdProvider from a
 * Context and a RadixAlphabet; any other value builds a GeneralCache from a DeviceIdProvider and a
 * user-data Firestore source. The two provider fields are generic slots whose contents depend on
 * the selector, and get casts whatever they return.
 */
package app.di;

import android.content.Context;

import app.firestore.UserDataFirestoreSource;
import app.radix.RadixAlphabet;

import cache.GeneralCache;

import com.lordemex.linkstore.datamanager.common.general.DeviceIdProvider;

import inject.InstanceProvider;

import java.util.Objects;

import nullcheck.NullChecks;

public final class CacheFactory implements InstanceProvider {
  public final RepositoryModule module;

  public final InstanceProvider contextProvider;

  public final InstanceProvider deviceIdGeneratorProvider;

  public final int selector;

  /**
   * Both switch branches store the same values, so the selector only changes behaviour in get.
   */
  public CacheFactory(
      RepositoryModule module,
      InstanceProvider contextProvider,
      InstanceProvider deviceIdGeneratorProvider,int selector) {
      this.selector=selector;
      switch (selector){
          default:
              this.module = module;
              this.contextProvider = contextProvider;
              this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
              break;
          case 1:
              this.module = module;
              this.contextProvider = contextProvider;
              this.deviceIdGeneratorProvider = deviceIdGeneratorProvider;
              break;
      }

  }

  @Override
  public Object get() {
      // Only 0 picks the device-id branch; 1 and every other value fall to default.
      switch (selector){
          case 0:
              {
                  RepositoryModule module = this.module;
                  // A cast throws ClassCastException if a slot was filled with a provider of some
                  // other type.
                  Context context = (Context) contextProvider.get();
                  RadixAlphabet deviceIdGenerator = (RadixAlphabet) deviceIdGeneratorProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(context, "context");
                  NullChecks.checkParameterNotNull(deviceIdGenerator, "deviceIdGenerator");
                  return new DeviceIdProvider(context, deviceIdGenerator);
              }
          default:
              {
                  RepositoryModule module = this.module;
                  // For this branch the slot named contextProvider supplies the DeviceIdProvider
                  // and deviceIdGeneratorProvider supplies the user-data source.
                  DeviceIdProvider dataManagerSettings = (DeviceIdProvider) contextProvider.get();
                  UserDataFirestoreSource userDataDaoFirestore = (UserDataFirestoreSource) deviceIdGeneratorProvider.get();
                  Objects.requireNonNull(module);
                  NullChecks.checkParameterNotNull(dataManagerSettings, "dataManagerSettings");
                  NullChecks.checkParameterNotNull(userDataDaoFirestore, "userDataDaoFirestore");
                  return new GeneralCache(dataManagerSettings, userDataDaoFirestore);
              }
      }

  }
}
