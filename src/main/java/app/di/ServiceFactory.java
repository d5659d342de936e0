/*
 * Supplies Firebase services for the cache module, with get choosing by selector. The Firestore
 * branch applies local cache and persistence settings before returning the instance.
 */
package app.di;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import inject.InstanceProvider;

import java.util.Objects;

/**
 * Selector 0 yields the FirebaseCrashlytics component. Any other value yields the default
 * FirebaseFirestore.
 */
public final class ServiceFactory implements InstanceProvider {
  public final CacheModule module;

  public final int selector;

  /**
   * Both branches assign only the module, so the selector has no effect until get.
   */
  public ServiceFactory(CacheModule module, int selector) {
    this.selector=selector;
      switch (selector) {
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
      switch (selector) {
          case 0:
              {
                  Objects.requireNonNull(module);
                  FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                  // A null result becomes a NullPointerException carrying the given message.
                  Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                  return crashlytics;
              }
          default:
              {
                  Objects.requireNonNull(module);
                  FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                  // Unlimited cache size with persistence enabled.
                  FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
                  builder.setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED);
                  builder.setPersistenceEnabled(true);
                  FirebaseFirestoreSettings settings = builder.build();
                  // Firestore accepts new settings only before the instance is first used, so this
                  // must be the first code that obtains and uses the default instance. Changing
                  // settings afterwards throws IllegalStateException.
                  firestore.setFirestoreSettings(settings);
                  return firestore;
              }
      }

  }
}
